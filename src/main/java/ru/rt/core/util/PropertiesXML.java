/*
 * JAXB root element properties, bound by field: each list entry is written as a property element
 * in list order. getProperties and addProperty both act on the live list, and setProperties
 * replaces it.
 */
package ru.rt.core.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "properties")
public class PropertiesXML {

    @XmlElement(name = "property")
    protected List<PropertyXML> properties = new ArrayList<>();

    public List<PropertyXML> getProperties() {
        return this.properties;
    }

    public void setProperties(List<PropertyXML> properties) {
        this.properties = properties;
    }

    public void addProperty(PropertyXML propertyXML) {
        this.properties.add(propertyXML);
    }
}
