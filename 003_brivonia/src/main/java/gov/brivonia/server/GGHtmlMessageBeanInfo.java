/*
 * Publishes JavaBeans metadata for the GGHtmlMessage bean through the SimpleBeanInfo hooks that
 * the Introspector calls. getPropertyDescriptors calls one builder per property in a fixed order.
 * Each builder first looks up a no-argument getter and a String-taking setter by exact signature.
 * If that fails it falls back to findMethod's search by name and count, then wraps what it found
 * in a PropertyDescriptor, or lets the descriptor derive its own accessors. Two static fields
 * cache the bean and String Class objects for all builders, and getAdditionalBeanInfo relies on
 * getBeanDescriptor to reach the superclass whose BeanInfo the Introspector merges in.
 */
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

/**
 * Supplies the JavaBeans Introspector with explicit metadata for gov.brivonia.server.GGHtmlMessage:
 * no events, no methods, and thirteen String properties. Every descriptor builder catches all
 * Throwables, so a missing accessor yields a null descriptor or a fallback rather than an
 * exception.
 */
public class GGHtmlMessageBeanInfo extends SimpleBeanInfo {

	/**
	 * Bean Class, loaded on first use by getBeanClass or getBeanDescriptor and reused afterwards;
	 * both paths assign it without locking, so racing first calls just repeat the same
	 * Class.forName lookup.
	 */
	static Class ggHtmlMessageClass;
	/**
	 * String Class used as the single setter parameter type in every builder's exact lookup,
	 * filled lazily by whichever builder runs first.
	 */
	static Class stringClass;

	/**
	 * Fallback lookup used when getMethod fails. Scans getMethods, which includes inherited public
	 * methods, and returns the first one whose name and parameter count match, ignoring parameter
	 * types; with overloads such as setX(String) and setX(int) either may come back, since
	 * getMethods has no defined order. Yields null when nothing matches or reflection throws.
	 */
	public static Method findMethod(Class aClass, String methodName,
			int parameterCount) {
		try {
			// get all public methods
			Method[] methods = aClass.getMethods();

			// Linear scan that returns at the first match, so later overloads with the same name
			// and count are never considered.
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				Class parameterTypes[] = method.getParameterTypes();

				// look for exact match
				if (parameterTypes.length == parameterCount
						&& method.getName().equals(methodName)) {
					return method;
				}
			}
		} catch (Throwable th) {
		}
		// A null here reaches the builders as a missing getter or setter, which the descriptor
		// constructor then receives as is.
		return null;
	}

	/**
	 * Hands the Introspector the superclass's BeanInfo in a one-element array so inherited
	 * properties are merged with the ones declared here. Returns null when the bean class cannot
	 * be loaded or the superclass cannot be introspected, which leaves only this class's
	 * descriptors.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		BeanInfo superclassBeanInfo = null;
		Class superclass;

		// get the BeanInfo of our super-class for explicit inheritance.
		try {
			// getBeanDescriptor returns null when the bean class fails to load; the resulting
			// NullPointerException is what this catch turns into a null result.
			superclass = getBeanDescriptor().getBeanClass().getSuperclass();
		} catch (Throwable th) {
			return null;
		}

		try {
			// Only IntrospectionException is caught; superclassBeanInfo then stays null and the
			// check below returns null.
			superclassBeanInfo = Introspector.getBeanInfo(superclass);
		} catch (IntrospectionException ex) {
		}

		if (superclassBeanInfo != null) {
			BeanInfo ret[] = new BeanInfo[1];

			ret[0] = superclassBeanInfo;
			return ret;
		} else
			return null;
	}

	/**
	 * Lazily loads and caches the bean Class. Unlike getBeanDescriptor, it does not catch the
	 * NoClassDefFoundError from classForName, so the error propagates; every builder calls it
	 * inside a try and so absorbs it.
	 */
	public static Class getBeanClass() {
		return ggHtmlMessageClass == null ? (ggHtmlMessageClass = classForName("gov.brivonia.server.GGHtmlMessage"))
				: ggHtmlMessageClass;
	}

	/**
	 * Same literal that getBeanClass and getBeanDescriptor load; changing one without the others
	 * makes them describe different classes.
	 */
	public static String getBeanClassName() {
		return "gov.brivonia.server.GGHtmlMessage";
	}

	/**
	 * Builds a new BeanDescriptor on each call while sharing the cached Class with getBeanClass. A
	 * load failure is caught and yields null, a case getAdditionalBeanInfo handles through its own
	 * catch.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor = null;
		try {
			aDescriptor = new BeanDescriptor(
					(ggHtmlMessageClass == null ? (ggHtmlMessageClass = classForName("gov.brivonia.server.GGHtmlMessage"))
							: ggHtmlMessageClass));
		} catch (Throwable th) {
			// Still null here, because the constructor never completed.
			return aDescriptor;
		}

		return aDescriptor;
	}

	/**
	 * Returns an empty array rather than null: for SimpleBeanInfo a null result tells the
	 * Introspector to discover event sets by reflection, while an empty array declares that this
	 * class contributes none.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			EventSetDescriptor[] aDescriptorList = {};
			return aDescriptorList;
		} // end try
		catch (Throwable th) {
			handleException(th);
			return null;
		} // end catch
	}

	/**
	 * Same convention as for events: the empty array stops reflective discovery of this class's
	 * methods instead of exposing every public method.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		try {
			MethodDescriptor[] aDescriptorList = {};
			return aDescriptorList;
		} // end try
		catch (Throwable th) {
			handleException(th);
			return null;
		} // end catch
	}

	/**
	 * Array order fixes the order in which the Introspector receives the properties. A builder
	 * returns null when both of its descriptor constructors fail, so the array can hold null
	 * entries rather than the whole call failing.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] aDescriptorList = {
					messageContentsPropertyDescriptor(),
					receiptNumberPropertyDescriptor(),
					dateTimePropertyDescriptor(),
					submissionTypePropertyDescriptor(),
					submissionNamePropertyDescriptor(),
					ownerNamePropertyDescriptor(),
					ownerEmailPropertyDescriptor(),
					filingNamePropertyDescriptor(), cfdaPropertyDescriptor(),
					cfdaDescriptionPropertyDescriptor(), dunsPropertyDescriptor(),
					fopPropertyDescriptor(), fopDescriptionPropertyDescriptor() };
			return aDescriptorList;
		} // end try
		catch (Throwable th) {
			// Reached only if building the array itself throws; null is then returned, which the
			// Introspector treats as a request to discover properties by reflection.
			handleException(th);
			return null;
		} // end catch
	}

	/**
	 * Has an empty body, so every Throwable passed here from the catch blocks is dropped without
	 * logging or rethrowing.
	 */
	private void handleException(Throwable th) {
	}

	/**
	 * Builds the messageContents descriptor in three steps, which every later builder repeats:
	 * resolve the no-argument getter, resolve the one-argument setter, and construct the
	 * descriptor from whatever was found. If that construction fails, the name-and-class
	 * constructor is tried instead. The method returns null only when that fallback also fails.
	 */
	public PropertyDescriptor messageContentsPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					// Exact lookup by name and empty parameter list; NoSuchMethodException or a
					// class-load error drops to the findMethod search below.
					aGetMethod = getBeanClass().getMethod("getMessageContents",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					// Second attempt by name and parameter count alone; a null result is still
					// passed on to the descriptor constructor.
					aGetMethod = findMethod(getBeanClass(),
							"getMessageContents", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					// The parameter must be exactly String here; a setter with any other single
					// parameter type is only found through the fallback below.
					aSetMethod = getBeanClass().getMethod("setMessageContents",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setMessageContents", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("messageContents",
						aGetMethod, aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				// The two-argument constructor derives accessor names itself by capitalizing the
				// property name, here getMessageContents or isMessageContents and
				// setMessageContents. If it also throws, control jumps to the outer catch, skips
				// the attribute settings and returns null.
				aDescriptor = new PropertyDescriptor("messageContents",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setBound(true);
			// The setBound(true) just above marks messageContents as a bound property; no other
			// builder in this class sets that flag.
			aDescriptor
					.setShortDescription("A HTML message contents which send back to client");
		} catch (Throwable th) {
			handleException(th);
		}

		// Null when both constructors failed; otherwise a descriptor carrying at least its name
		// and short description.
		return aDescriptor;
	}

	/**
	 * Builds receiptNumber with the same getter, setter and fallback sequence as messageContents,
	 * but leaves the bound flag unset.
	 */
	public PropertyDescriptor receiptNumberPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getReceiptNumber",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getReceiptNumber", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setReceiptNumber",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setReceiptNumber", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("receiptNumber", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				// Only reached when the three-argument constructor threw, for example because the
				// getter's return type and the setter's parameter type disagree; the name-based
				// constructor then searches for accessors on its own.
				aDescriptor = new PropertyDescriptor("receiptNumber",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds dateTime; the exact setter lookup still requires a String parameter, so a setter
	 * taking any other type is only found through findMethod.
	 */
	public PropertyDescriptor dateTimePropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getDateTime",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getDateTime", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setDateTime",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setDateTime", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("dateTime", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("dateTime",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds submissionType through the same three-step lookup; the descriptor is left unbound.
	 */
	public PropertyDescriptor submissionTypePropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getSubmissionType",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getSubmissionType", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setSubmissionType",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setSubmissionType", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("submissionType", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("submissionType",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds submissionName, fifth in the array returned by getPropertyDescriptors.
	 */
	public PropertyDescriptor submissionNamePropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getSubmissionName",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getSubmissionName", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setSubmissionName",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setSubmissionName", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("submissionName", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("submissionName",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds ownerName; the same fallback chain applies if getOwnerName or setOwnerName is
	 * missing.
	 */
	public PropertyDescriptor ownerNamePropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getOwnerName",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getOwnerName", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setOwnerName",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setOwnerName", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("ownerName", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("ownerName",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds ownerEmail, whose setter is first sought with a String parameter and then by name and
	 * count.
	 */
	public PropertyDescriptor ownerEmailPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getOwnerEmail",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getOwnerEmail", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setOwnerEmail",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setOwnerEmail", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("ownerEmail", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("ownerEmail",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds filingName, eighth in the array returned by getPropertyDescriptors.
	 */
	public PropertyDescriptor filingNamePropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getFilingName",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getFilingName", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setFilingName",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setFilingName", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("filingName", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("filingName",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The receipt number of submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	
	/**
	 * Builds cfda. The property name "cfda" and the accessor names getCFDA and setCFDA differ in
	 * case, which the three-argument constructor accepts because it takes the Method objects as
	 * given.
	 */
	public PropertyDescriptor cfdaPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getCFDA",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getCFDA", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setCFDA",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setCFDA", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("cfda", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("cfda",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The CFDA of the submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds cfdaDescription from getCFDADescription and setCFDADescription, following the same
	 * three steps.
	 */
	public PropertyDescriptor cfdaDescriptionPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getCFDADescription",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getCFDADescription", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setCFDADescription",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setCFDADescription", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("cfdaDescription", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("cfdaDescription",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The CFDA Description of the submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds duns from getDUNS and setDUNS; as with cfda, the Method objects rather than the
	 * property name decide which accessors are used.
	 */
	public PropertyDescriptor dunsPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getDUNS",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getDUNS", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setDUNS",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setDUNS", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("duns", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("duns",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The DUNS number of the submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds fop from getFOP and setFOP, twelfth in the array returned by getPropertyDescriptors.
	 */
	public PropertyDescriptor fopPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getFOP",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getFOP", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setFOP",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setFOP", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("fop", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("fop",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The FOP of the submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	/**
	 * Builds fopDescription, the last entry in the array returned by getPropertyDescriptors.
	 */
	public PropertyDescriptor fopDescriptionPropertyDescriptor() {
		PropertyDescriptor aDescriptor = null;

		try {
			try {
				Method aGetMethod = null;
				try {
					// get the "getter" method

					Class[] aGetMethodParameterTypes = {};
					aGetMethod = getBeanClass().getMethod("getFOPDescription",
							aGetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aGetMethod = findMethod(getBeanClass(),
							"getFOPDescription", 0);
				}

				Method aSetMethod = null;
				try {
					// get the "setter" method
					Class[] aSetMethodParameterTypes = { (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass) };
					aSetMethod = getBeanClass().getMethod("setFOPDescription",
							aSetMethodParameterTypes);
				} catch (Throwable th) {
					handleException(th);
					aSetMethod = findMethod(getBeanClass(),
							"setFOPDescription", 1);
				}

				// create the descriptor
				aDescriptor = new PropertyDescriptor("fopDescription", aGetMethod,
						aSetMethod);
			} catch (Throwable th) {
				handleException(th);
				aDescriptor = new PropertyDescriptor("fopDescription",
						getBeanClass()); // revert to simple property
			}

			// set the various attributes
			aDescriptor.setShortDescription("The FOP Description of the submission package");
		} catch (Throwable th) {
			handleException(th);
		}

		return aDescriptor;
	}
	
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lazy-cache ternaries can call this from expressions and from methods that declare no checked
	 * exceptions. Class.forName loads through this class's defining loader and initializes the
	 * loaded class.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The original exception is not attached as a cause; only its message is carried over
			// into the error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
