package ch.veltavan.db.jdbc.provider;

/**
 * A second provider of the platform's drivers, registered for the tests as a plug-in would be,
 * so that each connection could be opened by two providers.
 */
public class PluginJdbcDriversProvider extends PlatformJdbcDriversProvider
{
}
