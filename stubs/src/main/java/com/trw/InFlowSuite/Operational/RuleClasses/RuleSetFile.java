// Stand-in for the InFlowSuite framework (outside code no registry serves): reads the rules of a rule set
// from <RuleSetName>.xml in the configuration directory: <RuleSet><Rule><ClassName>..</ClassName><Key>v</Key>..</Rule>..</RuleSet>.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

class RuleSetFile
{
  /** The key naming the class of a rule. */
  static final String CLASS_NAME = "ClassName";

  private static final Logger _log = Logger.getLogger(RuleSetFile.class);

  /**
   * The rules of the set, one HashMap per Rule element: element name to a Vector of its values
   * (a name given twice has two values). An absent file gives no rules.
   */
  static List read(String ruleSetName)
  {
    List rules = new ArrayList();
    String configDir = System.getProperty("com.trw.inflowsuite.configdir", "SystemData");
    File file = new File(ControlParameters.getDataTop() + configDir + File.separator + ruleSetName + ".xml");
    if (!file.isFile())
    {
      _log.info("No rule set file " + file.getAbsolutePath() + "; the rule set " + ruleSetName + " has no rules");
      return rules;
    }
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      NodeList ruleNodes = factory.newDocumentBuilder().parse(file).getDocumentElement().getElementsByTagName("Rule");
      for (int i = 0; i < ruleNodes.getLength(); i++)
      {
        HashMap rule = new HashMap();
        NodeList children = ruleNodes.item(i).getChildNodes();
        for (int j = 0; j < children.getLength(); j++)
        {
          Node child = children.item(j);
          if (child.getNodeType() != Node.ELEMENT_NODE)
          {
            continue;
          }
          Vector values = (Vector) rule.get(child.getNodeName());
          if (values == null)
          {
            values = new Vector();
            rule.put(child.getNodeName(), values);
          }
          values.add(((Element) child).getTextContent().trim());
        }
        rules.add(rule);
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot read rule set file " + file.getAbsolutePath(), e);
    }
    return rules;
  }

  /** The first value of the key in the rule, or the default. */
  static String value(HashMap rule, String key, String defaultValue)
  {
    Vector values = (Vector) rule.get(key);
    return (values == null || values.isEmpty()) ? defaultValue : (String) values.get(0);
  }

  /** A new object of the rule's class, or null (logged) when it cannot be made. */
  static Object create(HashMap rule, Class type)
  {
    String className = value(rule, CLASS_NAME, null);
    if (className == null)
    {
      _log.error("Rule without " + CLASS_NAME + ": " + rule);
      return null;
    }
    try
    {
      Object o = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
      if (!type.isInstance(o))
      {
        _log.error(className + " is not a " + type.getName());
        return null;
      }
      return o;
    }
    catch (Exception e)
    {
      _log.error("Cannot create rule " + className, e);
      return null;
    }
  }
}
