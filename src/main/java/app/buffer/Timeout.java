package app.buffer;

/**
 * How long a sink may wait for an operation to finish. This one never expires.
 */
public class Timeout {
}
