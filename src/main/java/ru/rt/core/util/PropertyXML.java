/*
 * Maps one property element for JAXB. Fields are read directly and written in the order name,
 * value, description.
 */
package ru.rt.core.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Data;

/**
 * JAXB property element: name, value and description.
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "property", propOrder = {"name", "value", "description"})
public class PropertyXML {

    @XmlElement(required = true)
    protected String name;

    @XmlElement(required = true)
    protected String value;

    // Not required, so the element may be missing and the field then stays null.
    protected String description;
}
