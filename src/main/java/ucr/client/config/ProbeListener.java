package ucr.client.config;

/**
 * Receives the result of a domain probe (ProbeCompletion reads it as a ProbeCallback).
 */
public interface ProbeListener {
}
