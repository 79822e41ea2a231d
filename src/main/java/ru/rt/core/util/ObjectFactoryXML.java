/*
 * JAXB registry that creates PropertyXML objects and wraps one as a global property element with
 * no namespace, so a single property can be marshalled on its own.
 */
package ru.rt.core.util;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactoryXML {

    private final static QName _Property_QNAME = new QName("", "property");

    public ObjectFactoryXML() {
    }

    public PropertyXML createProperty() {
        return new PropertyXML();
    }

    @XmlElementDecl(namespace = "", name = "property")
    public JAXBElement<PropertyXML> createProperty(PropertyXML value) {
        return new JAXBElement<PropertyXML>(_Property_QNAME, PropertyXML.class, null, value);
    }

}
