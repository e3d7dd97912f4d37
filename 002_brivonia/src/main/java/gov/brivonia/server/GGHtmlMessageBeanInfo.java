package gov.brivonia.server;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class GGHtmlMessageBeanInfo extends SimpleBeanInfo {
  /**
   * <p> Finds a public method on a class by its exact name and number of parameters.
   * </p> 
   *
   * @param c a <code>Class</code> value
   * @param methodName a <code>String</code> value
   * @param parameterCount an <code>int</code> value
   * @return the matching <code>Method</code>, or <code>null</code> if none is found
   */
  public static Method findMethod(Class c, String methodName, int parameterCount) {
    try {
      Method methods[] = c.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method method = methods[i];
        // The first match in getMethods() order wins, and that order is unspecified. With two
        // public overloads of the same name and parameter count, either may be returned. Inherited
        // public methods are searched too.
        if (method.getParameterTypes().length == parameterCount && method.getName().equals(methodName)) {
          return method;
        }
      }
      return null;
    } catch (Throwable th) {
      return null;
    }
  }

  /**
   * <p> Gets the additional BeanInfo objects which describe superclasses of gov.brivonia.server.GGHtmlMessage. 
   * </p> 
   *
   * @return a <code>BeanInfo[]</code> value
   */
  @Override
  public BeanInfo[] getAdditionalBeanInfo() {
    Class superClass = null;
    try {
      // If getBeanDescriptor() returned null, this call throws and the method reports no
      // additional BeanInfo.
      superClass = getBeanDescriptor().getBeanClass().getSuperclass();
    } catch (Throwable th) {
      return null;
    }
    // get the BeanInfo of the superClass
    BeanInfo superBeanInfo = null;
    try {
      // The Introspector merges the superclass BeanInfo at lower priority than this class's own
      // descriptors. That lets inherited properties appear without overriding the ones listed
      // here.
      superBeanInfo = Introspector.getBeanInfo(superClass);
    } catch (IntrospectionException ex) {
      superBeanInfo = null;
    }
    if (superBeanInfo != null)
      {
	BeanInfo result[] = new BeanInfo[1];
	result[0] = superBeanInfo;
	return result;
      }
    return null;
  }

  /**
   * <p> Gets the associated bean class. 
   * </p> 
   *
   * @return a <code>Class</code> value
   */
  public static Class getBeanClass() {
    // This must name the same class as getBeanClassName() and the class literal in
    // getBeanDescriptor(). Every descriptor method below resolves accessors against it.
    return GGHtmlMessage.class;
  }

  /**
   * <p> Returns the fully qualified classname of this bean. 
   * </p> 
   *
   * @return a <code>String</code> value
   */
  public static String getBeanClassName() {
    return "gov.brivonia.server.GGHtmlMessage";
  }

  /**
   * <p> Gets the gov.brivonia.server.GGHtmlMessage BeanDescriptor 
   * </p> 
   *
   * @return a <code>BeanDescriptor</code> value
   */
  @Override
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor beanDescriptor = null;
    try {
      // If construction throws, null is returned, and getAdditionalBeanInfo then gives up.
      beanDescriptor = new BeanDescriptor(gov.brivonia.server.GGHtmlMessage.class);
    } catch (Throwable th) {
    }
    return beanDescriptor;
  }

  /**
   * <p> Gets the gov.brivonia.server.GGHtmlMessage EventSetDescriptors 
   * </p> 
   *
   * @return a <code>EventSetDescriptor[]</code> value
   */
  @Override
  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
      // An empty array, unlike null, tells the Introspector the bean has no event sets, so none
      // are discovered by reflection from listener methods.
      EventSetDescriptor eventSetDescriptors[] = {
      };
      return eventSetDescriptors;
    } catch (Throwable th) {
      handleException(th);
    }
    return null;
  }

  /**
   * <p> Gets the gov.brivonia.server.GGHtmlMessage MethodDescriptor 
   * </p> 
   *
   * @return a <code>MethodDescriptor[]</code> value
   */
  @Override
  public MethodDescriptor[] getMethodDescriptors() {
    try {
      // The same rule applies to methods. This empty array exposes no methods, while null would
      // have let reflection list the public ones.
      MethodDescriptor methodDescriptors[] = {
      };
      return methodDescriptors;
    } catch (Throwable th) {
      handleException(th);
    }
    return null;
  }

  /**
   * <p> Gets the gov.brivonia.server.GGHtmlMessage PropertyDescriptors 
   * </p> 
   *
   * @return a <code>PropertyDescriptor[]</code> value
   */
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Only the thirteen properties listed here are exposed, and reflection adds none for this
      // class. Each descriptor method returns null when it fails, so this array can hold null
      // elements. Callers get the properties in this order.
      PropertyDescriptor propertyDescriptors[] = {
	messageContentsPropertyDescriptor(),
	receiptNumberPropertyDescriptor(),
	dateTimePropertyDescriptor(),
	submissionTypePropertyDescriptor(),
	submissionNamePropertyDescriptor(),
	ownerNamePropertyDescriptor(),
	ownerEmailPropertyDescriptor(),
	filingNamePropertyDescriptor(),
	cfdaPropertyDescriptor(),
	cfdaDescriptionPropertyDescriptor(),
	dunsPropertyDescriptor(),
	fopPropertyDescriptor(),
	fopDescriptionPropertyDescriptor(),
      };
      return propertyDescriptors;
    } catch (Throwable th) {
      handleException(th);
    }
    // Reached only when building the array throws. Null makes the Introspector fall back to
    // reflection for properties.
    return null;
  }

  private void handleException(Throwable th) {
  }

    /**
     * <p> the function used to set/get the HTML message sent back to the client.
     * </p> 
     *
     * @return a <code>PropertyDescriptor</code> value
     */
  public PropertyDescriptor messageContentsPropertyDescriptor() {
    PropertyDescriptor property = null;
    // The outer try turns a failure of the fallback constructor into a null result. So setBound
    // and setShortDescription never run on a null property.
    try {
      // The explicit lookup runs first: the getter must take no arguments and the setter exactly
      // one String. When the setter takes another type, getMethod fails and findMethod takes any
      // public setMessageContents with one parameter instead.
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getMessageContents", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getMessageContents", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setMessageContents", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setMessageContents", 1);
        }
        // The descriptor uses the getter and setter found above, so the property name need not
        // match the accessor names. If this constructor throws, the catch below retries with names
        // derived from "messageContents".
        property = new PropertyDescriptor("messageContents", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // This derives isMessageContents or getMessageContents, plus setMessageContents, from the
        // property name. If they are missing, this throws and null is returned.
        property = new PropertyDescriptor("messageContents", getBeanClass());
      }
      // This is the only property marked bound. All others keep the default of unbound, so tools
      // expect change events only for messageContents.
      property.setBound(true);
      property.setShortDescription("A HTML message contents which send back to client");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the Receipt number of submission for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the receipt number field
   */

  public PropertyDescriptor receiptNumberPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getReceiptNumber", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getReceiptNumber", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setReceiptNumber", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setReceiptNumber", 1);
        }
        // The lookup order matches messageContents: an explicit String setter, then any
        // one-parameter match, then names derived from "receiptNumber". Unlike messageContents,
        // this property is not bound.
        property = new PropertyDescriptor("receiptNumber", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("receiptNumber", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the date and time of submission for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the date and time field
   */

  public PropertyDescriptor dateTimePropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getDateTime", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getDateTime", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setDateTime", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setDateTime", 1);
        }
        property = new PropertyDescriptor("dateTime", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("dateTime", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the type of submission for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the submission type field
   */

  public PropertyDescriptor submissionTypePropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getSubmissionType", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getSubmissionType", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setSubmissionType", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setSubmissionType", 1);
        }
        property = new PropertyDescriptor("submissionType", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("submissionType", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the name of submission for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the submission name field
   */

  public PropertyDescriptor submissionNamePropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getSubmissionName", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getSubmissionName", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setSubmissionName", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setSubmissionName", 1);
        }
        property = new PropertyDescriptor("submissionName", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("submissionName", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the name of submission owner for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the owner name field
   */

  public PropertyDescriptor ownerNamePropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getOwnerName", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getOwnerName", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setOwnerName", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setOwnerName", 1);
        }
        property = new PropertyDescriptor("ownerName", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("ownerName", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the email address of submission owner for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the owner email field
   */

  public PropertyDescriptor ownerEmailPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getOwnerEmail", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getOwnerEmail", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setOwnerEmail", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setOwnerEmail", 1);
        }
        property = new PropertyDescriptor("ownerEmail", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("ownerEmail", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the filing name for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the filing name field
   */

  public PropertyDescriptor filingNamePropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getFilingName", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getFilingName", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setFilingName", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setFilingName", 1);
        }
        property = new PropertyDescriptor("filingName", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        property = new PropertyDescriptor("filingName", getBeanClass());
      }
      property.setShortDescription("The receipt number of submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the CFDA for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the CFDA field
   */

  public PropertyDescriptor cfdaPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getCFDA", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getCFDA", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setCFDA", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setCFDA", 1);
        }
        // The name "cfda" differs from the accessor names. The descriptor still works here because
        // it uses the getter and setter found above, and only the fallback below depends on the
        // name.
        property = new PropertyDescriptor("cfda", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // The fallback constructor derives accessor names by capitalizing the first letter of the
        // property name. So "cfda" looks for isCfda or getCfda and setCfda, not getCFDA and
        // setCFDA. If it throws too, the outer catch leaves this method returning null.
        property = new PropertyDescriptor("cfda", getBeanClass());
      }
      property.setShortDescription("The CFDA of the submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the CFDA Description for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the CFDA description field
   */

  public PropertyDescriptor cfdaDescriptionPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getCFDADescription", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getCFDADescription", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setCFDADescription", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setCFDADescription", 1);
        }
        property = new PropertyDescriptor("cfdaDescription", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // As with cfda, "cfdaDescription" derives getCfdaDescription and setCfdaDescription here,
        // not the CFDA spellings used for the explicit lookup.
        property = new PropertyDescriptor("cfdaDescription", getBeanClass());
      }
      property.setShortDescription("The CFDA Description of the submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the DUNS for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the DUNS field
   */

  public PropertyDescriptor dunsPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getDUNS", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getDUNS", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setDUNS", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setDUNS", 1);
        }
        property = new PropertyDescriptor("duns", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // "duns" derives getDuns and setDuns here, not getDUNS and setDUNS.
        property = new PropertyDescriptor("duns", getBeanClass());
      }
      property.setShortDescription("The DUNS number of the submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the FOP for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the FOP field
   */

  public PropertyDescriptor fopPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getFOP", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getFOP", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setFOP", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setFOP", 1);
        }
        property = new PropertyDescriptor("fop", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // "fop" derives getFop and setFop here, not getFOP and setFOP.
        property = new PropertyDescriptor("fop", getBeanClass());
      }
      property.setShortDescription("The FOP of the submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

  /**
   * <p> the function used to set/get the FOP Description for the submission package.
   * </p> 
   *
   * @return the <code>PropertyDescriptor</code> of the FOP description field
   */

  public PropertyDescriptor fopDescriptionPropertyDescriptor() {
    PropertyDescriptor property = null;
    try {
      try {
        Method getter = null;
        try {
          Class args[] = {};
          getter = getBeanClass().getMethod("getFOPDescription", args);
        } catch (Throwable ex) {
          handleException(ex);
          getter = findMethod(getBeanClass(), "getFOPDescription", 0);
        }
        Method setter = null;
        try {
          Class args[] = {
            String.class,
          };
          setter = getBeanClass().getMethod("setFOPDescription", args);
        } catch (Throwable ex) {
          handleException(ex);
          setter = findMethod(getBeanClass(), "setFOPDescription", 1);
        }
        property = new PropertyDescriptor("fopDescription", getter, setter);
      } catch (Throwable ex) {
        handleException(ex);
        // "fopDescription" derives getFopDescription and setFopDescription here, not the FOP
        // spellings used above.
        property = new PropertyDescriptor("fopDescription", getBeanClass());
      }
      property.setShortDescription("The FOP Description of the submission package");
    } catch (Throwable th) {
      handleException(th);
    }
    return property;
  }

}
