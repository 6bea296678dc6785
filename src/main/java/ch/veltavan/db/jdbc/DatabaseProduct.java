package ch.veltavan.db.jdbc;

import ch.veltavan.db.jdbc.impl.DatabaseProductImpl;

import java.util.List;

/**
 * A database product.
 */
public interface DatabaseProduct
{
  /**
   * Shortname for URL
   * @return Short Name for URL, e.g. oracle, postgresql
   */
  String getShortName();

  /**
   * display name
   *
   * @return well known product name, e.g. "Oracle", "PostgreSQL"
   */
  String getName();

  /**
   * Gets the database products of all available JDBC drivers
   *
   * @return available products
   */
  static List<DatabaseProduct> getAvailableProducts()
  {
    return JdbcDriver.all().stream()
            .map(JdbcDriver::getDatabaseProduct)
            .distinct()
            .toList();
  }

  /**
   * Returns all well known database products.
   *
   * @return all possible products
   */
  static List<DatabaseProduct> all()
  {
    return List.of(WellKnownDatabaseProduct.values());
  }
  
  /**
   * Gets a known database product from the given product information.
   * 
   * @param name the product name
   * @param shortName the product shortname
   * 
   * @return either a WellknownDatabaseProduct or a new instance of a DatabaseProduct with the given parameters
   */
  static DatabaseProduct create(String name, String shortName)
  {
    var product = new DatabaseProductImpl(name, shortName);
    return all().stream()
      .map(WellKnownDatabaseProduct.class::cast)
      .filter(db -> db.product.equals(product))
      .map(DatabaseProduct.class::cast)
      .findAny()
      .orElse(product);
  }

}
