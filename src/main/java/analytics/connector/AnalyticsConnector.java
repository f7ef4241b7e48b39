package analytics.connector;

/**
 * The analytics connector that AnalyticsConnectorImpl.getInstance hands out.
 */
public interface AnalyticsConnector {
}
