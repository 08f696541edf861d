/*
 * Data model of one service entry in a DidDoc: id, type and endpoint strings with plain getters
 * and setters, none of them checked.
 */
package kr.re.etri.did.data;

import text.JsonErrorMessages;

public class Service
{
    public String id;
    public String type;
    public String serviceEndpoint;

    /**
     * Builds the prefix in a StringBuilder and passes it, serviceEndpoint and the closing text to
     * JsonErrorMessages.appendLast. A null field appends as "null".
     */
    @Override
    public String toString() {
        return JsonErrorMessages.appendLast(new java.lang.StringBuilder("Service{id='").append(id).append("', type='").append(type)
                .append("', serviceEndpoint='"), serviceEndpoint, "'}");
    }

    public String getId()
    {
        return id;
    }

    public String getType ()
    {
        return type;
    }

    public String getServiceEndpoint () {
        return serviceEndpoint;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setServiceEndpoint (String serviceEndpoint) {
        this.serviceEndpoint = serviceEndpoint;
    }
}
