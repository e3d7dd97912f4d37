package gov.brivonia.framework.shared.persistence;

/**
 * A log entry of a service. The services pass it to LogUtil.log, which
 * keeps nothing of it yet; no member of it is read.
 */
public class Log implements java.io.Serializable {

    public Log() {
    }
}
