package gov.brivonia.business.util.transform.rrbudget;

import javax.xml.bind.Element;

/**
the hash value

 */
public interface HashValue extends Element, HashValueType {



}
