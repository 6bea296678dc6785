/*
 * Parses a JDBC URL into its colon-separated protocol parts and a location, then splits the
 * location into host, port, directory path and database name. Both constructors end in
 * parseLocation, which fills the fields that getDbFile and toString(String) later rebuild from;
 * the first constructor also handles a form with an "@" host. toString() returns the text the
 * object was built from, and equals and hashCode compare only that text.
 */
package ch.veltavan.db.jdbc;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
  * ConnectionUrl splits a JDBC url into its different parts.
  */
class ConnectionUrl implements Serializable
{
  private static final long serialVersionUID = -6092979669644359466L;
  /**
   * An optional host of letters, digits, '-', '.' or '_' with an optional ":digits" port; the
   * whole group is optional, so an empty string also matches and leaves both groups null.
   */
  private static final Pattern hostPortPattern = 
      Pattern.compile("(?:([-a-zA-Z0-9._]+)(?::([0-9]+))?)?");

  private Vector<String> prot;
  private String loc;
  private String dbHost;
  private String dbPort;
  private String dbPath;
  private String dbName;
  private String url; // for quick access
  /**
   * dbFile and lastPatchPath form a one-entry cache for getDbFile, keyed by the patch path.
   */
  private File   dbFile;
  private String lastPatchPath;
    
  ConnectionUrl(String connectionUrl) throws MalformedURLException
  {
    url = connectionUrl;
    parse(connectionUrl);
    
    // Trace: "jdbc:oracle:thin:@h:1521:orcl" parses to the parts jdbc, oracle, thin, @h, 1521 and
    // the location orcl; the steps below turn the fourth and fifth parts into host h and port
    // 1521, turn the location into the database name and cut the list back to three parts.
    if(getProtocolCount()==5 && getProtocol(3).startsWith("@"))
    {
      // e.g. jdbc:sub:sub:@host:port:db
      dbHost = getProtocol(3).substring(1);
      dbPort = getProtocol(4);
      dbName = loc;
      loc = null;
      // Drops the host and port parts so that toString(String) does not write them out as
      // protocols.
      while (prot.size() > 3)
      {
        prot.remove(prot.lastElement());
      }
    }
  }

  ConnectionUrl(String protocol, String subprotocol, String location) throws MalformedURLException
  {
    // The text is built before any check; setProt then rejects a part that is null, blank or
    // contains ':'.
    url = protocol+":"+subprotocol+":"+location;
    prot = new Vector<String>();
    setProt(protocol, 0, url);
    setProt(subprotocol, 1, url);
    setLocation(location, url);
    parseLocation(location, url); // otherwise loc is set but not dbPath, dbHost etc.
  }

  public String getProtocol(int i)
  {
    // Returns null instead of throwing for an index past the end.
    return i >= prot.size() ? null : prot.elementAt(i);
  }

  public int getProtocolCount()
  {
    return prot.size();
  }

  public String getLocation()
  {
    return loc;
  }

  public String getDbHost()
  {
    return dbHost;
  }

  public String getDbPort()
  {
    return dbPort;
  }

  public String getDbPath()
  {
    return dbPath;
  }

  public String getDbName()
  {
    return dbName;
  }

  public boolean isRemote()
  {
    // Only the "//host/" location form and the "@host" form set dbHost.
    return dbHost!=null;
  }

  /**
    * Reads dbPath and dbName if possible and returns the absolute path to the database. If
    * there is no valid location, null is returned.
    */
  public File getDbFile()
  {
    return getDbFile("");
  }

  /**
    * Reads dbPath and dbName if possible and returns the absolute path to the database. If
    * there is no valid location, null is returned.
    */
  public File getDbFile(String patchPath)
  {
    if (noValidLocation())
    {
      return null;
    }

    // A null patch path is treated like "", so getDbFile(null) and getDbFile() share a cache
    // entry.
    patchPath = patchPath==null?"":patchPath;

    // Only the path of the previous call is remembered, so a different patch path recomputes the
    // file and replaces the cached one.
    if(lastPatchPath != null && lastPatchPath.equals(patchPath))
    {
      return dbFile;
    }
    lastPatchPath = patchPath;

    String path = getDbPath()==null?"":getDbPath()+"/";
    String db = getDbName()==null?"":getDbName(); 
    if (patchPath.length()>0)
    {
      dbFile = new File(patchPath, path + db);
    }
    else
    {
      dbFile = new File(path + db);
    }
    return dbFile;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other instanceof ConnectionUrl)
    {
      ConnectionUrl otherUrl = (ConnectionUrl) other;
      // Only the stored text is compared, so two URLs that name the same database with different
      // spelling are not equal.
      return otherUrl.toString().equals( toString());
    }

    return false;
  }

  @Override
  public int hashCode()
  {
    return toString().hashCode();
  }

  /**
   * Tries to create a new ConnectionUrl from the given one.
   * @param url
   * @return the parsed url or null if it is malformed
   */
  static ConnectionUrl create(String url)
  {
    // Returns null on MalformedURLException.
    ConnectionUrl cu=null;
    try
    {
      cu = new ConnectionUrl(url);
    }
    catch (MalformedURLException e)
    {}
    return cu;
  }

  /**
   * Tries to create a new ConnectionUrl from the given input
   * @param protocol
   * @param subprotocol
   * @param location
   * @return the parsed url or null if it is malformed
   */
  static ConnectionUrl create(String protocol, String subprotocol, String location)
  {
    ConnectionUrl cu=null;
    try
    {
      cu = new ConnectionUrl(protocol, subprotocol, location);
    }
    catch (MalformedURLException e)
    {}
    return cu;
  }

  @Override
@SuppressWarnings("nls")
  public String toString()
  {
    return url;
  }

  /**
    * Puts together the connection URL using given the parameters but
    * only of the values have been successfully set at construction
    * of the object.
    */
  @SuppressWarnings("nls")
  public String toString(String patchPath)
  {
    // Without a database name or path, the original text is returned and patchPath is ignored.
    if (noValidLocation())
    {
      return toString();
    }

    StringBuffer ret = new StringBuffer();
    for (int i=0; i<prot.size(); i++)
    {
      ret.append(prot.elementAt(i));
      ret.append(':');
    }
    if (isRemote())
    {
      ret.append("//");
      ret.append(dbHost);
      if(dbPort != null)
      {
        ret.append(":");
        ret.append(dbPort);        
      }
      ret.append("/");
    }
    else
    {
      ret.append("///");
    }

    // Backslashes become '/', so a patch path such as C:\db is written as C:/db.
    if (patchPath!=null)
    {
      ret.append(patchPath.replace('\\', '/'));
    }
    if (dbPath != null && dbPath.length() > 0)
    {
      // A '/' is added only when neither side already supplies one, so the join gets exactly one
      // separator.
      if (!ret.toString().endsWith("/") && !dbPath.startsWith("/"))
      {
        ret.append('/');
      }
      ret.append(dbPath.replace('\\', '/'));
    }
    if (dbName != null && dbName.length() > 0)
    {
      if (!ret.toString().endsWith("/"))
      {
        ret.append('/');
      }
      ret.append(dbName);
    }
    return ret.toString();
  }

  private void parse(String originalUrl)
          throws MalformedURLException
  {
    if (originalUrl != null)
    {
      prot = new Vector<String>();
      int l = 0;
      int r = originalUrl.indexOf(':');
      int c = 0;

      while (r >= l)
      {
        String p = originalUrl.substring(l, r);
        if (p.startsWith("//"))
        {//until here, all others are protocols
          r = -1;
        }
        else
        {
          setProt(p, c++, originalUrl);
          l = r + 1;
          r = originalUrl.indexOf(':', l);
        }
      }
      // A URL with no ':' at all has no protocol part and fails here; one that ends in ':' fails
      // in setLocation with an empty location.
      if (prot.size() >= 1)
      {
        String location = setLocation(originalUrl.substring(l), originalUrl);
        parseLocation(location, originalUrl);
      }
      else
      {
        throw new MalformedURLException("Illegal format: '" + originalUrl + "'");
      }
    }
    else
    {
      throw new MalformedURLException("Illegal format: '" + originalUrl + "'");
    }
  }

  private void parseLocation(String location, String originalUrl)
          throws MalformedURLException
  {
    if (location.startsWith("///"))
    { // ///path/to/db or ///db
      if (location.endsWith("/") || location.endsWith("\\"))
      {// ///path/to/db/
        // With a trailing separator only a path is known, and dbName stays null.
        dbPath = location.substring(3);
      }
      else
      {
        int i1 = location.lastIndexOf("/");
        // When the last '/' belongs to the leading "///", the last backslash is used instead, so
        // "///C:\dir\db" gives dbPath "C:\dir\" and dbName "db".
        i1 = i1 >= 3 ? i1 : location.lastIndexOf("\\");
        if (i1 >= 0)
        { // ///path/to/db
          dbName = location.substring(i1 + 1);
          dbPath = location.substring(3, i1 + 1);
        }
        else
        { // ///db
          dbName = location.substring(3);
        }
      }
    }
    else if (location.startsWith("//"))
    { // //host/ or
      // //host/dbe/db or // db is optional: //host/dbe or
      // //host/path/dbe/db or
      // //host/path/dbe or
      // //host:port/dbe


      //first get hostname and port
      int i1 = location.indexOf("/", 2);
      // A "//" location needs a '/' after the host, so "//host" alone throws.
      if (i1 < 0)
      {
        throw new MalformedURLException("Illegal location (expected '/' after host): '"+originalUrl+"'");
      }
      String hostPort = location.substring(2, i1);

      // E.g. "h:3306" gives host "h" and port "3306", while "h:x" does not match and throws.
      Matcher m = hostPortPattern.matcher(hostPort);
      if (!m.matches())
      {
        throw new MalformedURLException("Illegal location (host/port has illegal format): '"+originalUrl+"'");

      }
      dbHost = m.group(1);
      dbPort = m.group(2);

      //then get path if there is a second "/"
      int i2 = location.indexOf("/", i1 + 1);
      // For "//h/dir/db", i1 is 3 and i2 is 7, giving dbPath "dir/" and dbName "db".
      if (i2 > i1)
      { // //host/ or //host/db or //host/path/db
        dbPath = location.substring(i1 + 1, i2 + 1);
        // When the second '/' is the last character, dbName stays null.
        if (i2 < location.length() - 1)
        {
          dbName = location.substring(i2 + 1);
        }
      }
      else
      { // //host/db or //host/dbe
        if (location.length()-i1-1 > 0)
        {//just because last char (which is "/") is falsely interpreted as db
          dbName = location.substring(i1 + 1);
        }
      }
      if (dbName != null)
      {//remove everything from the first semicolon on, e.g. db;create=true
        i1 = dbName.indexOf(';');
        dbName = i1>=0 ? dbName.substring(0,i1) : dbName;
      }

    }
    else
    { // "": database in current dir
      // or an absolute path like /path/to/database
      try
      {
        // java.io.File splits at the last separator: "data/test" gives name "test" and parent
        // "data", while a bare "test" gives a null parent.
        File f = new File(location);
        dbName = f.getName();
        dbPath = f.getParent();

        // Clears host and port, so this form counts as local unless the "@" form in the
        // constructor sets a host afterwards.
        dbHost = null;
        dbPort = null;
      }
      catch (Exception e)
      {
        // ignore
      }
    }
  }

  @SuppressWarnings("nls")
    private String setProt(String protocol, int i, String originalUrl)
          throws MalformedURLException
  {
    // Rejects a null part, one containing ':' or a blank one. parse passes a running counter and
    // the three-part constructor passes 0 and then 1, so each insert lands at the end of the list.
    if (protocol == null || protocol.indexOf(':') >= 0)
    {
      throw new MalformedURLException("Illegal protocol: '" + protocol + "'");
    }
    if (protocol.trim().equals(""))
    {
      throw new MalformedURLException("Empty protocol: '" + originalUrl + "'");
    }
    prot.insertElementAt(protocol, i);

    return protocol;
  }

  @SuppressWarnings("nls")
  private String setLocation(String location, String originalUrl)
          throws MalformedURLException
  {
    if (location == null)
    {
      throw new MalformedURLException("Illegal location: '" + originalUrl + "'");
    }
    if (location.trim().equals(""))
    {
      throw new MalformedURLException("Empty location: '" + originalUrl + "'");
    }
    // Stores the location and returns it, so parse can pass it straight on to parseLocation.
    return loc = location;
  }

  private boolean noValidLocation()
  {
    // A location counts as valid when either a name or a path was found.
    if(this.dbName==null && this.dbPath==null)
    {
      return true;
    }
    return false;
  }

 }
