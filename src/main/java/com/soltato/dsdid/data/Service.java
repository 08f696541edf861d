/*
 * Holds one service entry as three strings, id, type and serviceEndpoint, each null until set. The
 * endpoint is kept as plain text; nothing here checks that it is a well-formed address.
 */
package com.soltato.dsdid.data;

public class Service {
    private String id;
    private String type;
    private String serviceEndpoint;

    public Service() {}

    @Override
    public String toString() {
        return "Service{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", serviceEndpoint='" + serviceEndpoint + '\'' +
                '}';
    }

    public String getId() { return id; }

    public String getServiceEndpoint() { return serviceEndpoint; }

    public String getType() { return type; }

    public void setId(String id) { this.id = id; }

    public void setServiceEndpoint(String serviceEndpoint) { this.serviceEndpoint = serviceEndpoint; }

    public void setType(String type) { this.type = type; }
}
