// Stand-in for the InFlowSuite framework (outside code no registry serves): reads one plain XML key file
// (<Root><KEY>value</KEY>...</Root>, a repeated KEY gives several values, ${system.property} references replaced)
// from the configuration directory.
package com.trw.InFlowSuite.Operational.SystemConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ConfigurationFile
{
  private static final Logger _log = Logger.getLogger(ConfigurationFile.class);

  private final String fileName_;
  private Map values_ = null;
  /** The last path found missing (logged once). */
  private String missingPath_ = null;

  ConfigurationFile(String fileName)
  {
    fileName_ = fileName;
  }

  /** The full path: DATATOP + configdir + separator + file name. */
  String getPath()
  {
    String configDir = System.getProperty("com.trw.inflowsuite.configdir", "SystemData");
    return ControlParameters.getDataTop() + configDir + File.separator + fileName_;
  }

  /**
   * All values of a key, in file order; an empty list when the key is absent. A missing file
   * is looked for again on the next call (the directory may not be set yet).
   */
  synchronized List getValues(String key)
  {
    if (values_ == null)
    {
      values_ = load();
    }
    List list = (values_ == null) ? null : (List) values_.get(key);
    return (list == null) ? new ArrayList() : list;
  }

  /** The first value of the key, or "" when it is not configured. */
  String getString(String key)
  {
    List values = getValues(key);
    if (values.isEmpty())
    {
      _log.debug("No \"" + key + "\" in " + fileName_);
      return "";
    }
    return (String) values.get(0);
  }

  /** Drops the loaded values, so the next call reads the file again. */
  synchronized void reload()
  {
    values_ = null;
  }

  private Map load()
  {
    Map map = new HashMap();
    File file = new File(getPath());
    if (!file.isFile())
    {
      if (!file.getPath().equals(missingPath_))
      {
        missingPath_ = file.getPath();
        _log.error("No configuration file " + file.getAbsolutePath());
      }
      return null;
    }
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setValidating(false);
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Element root = builder.parse(file).getDocumentElement();
      NodeList children = root.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
        Node child = children.item(i);
        if (child.getNodeType() != Node.ELEMENT_NODE)
        {
          continue;
        }
        String key = child.getNodeName();
        List list = (List) map.get(key);
        if (list == null)
        {
          list = new ArrayList();
          map.put(key, list);
        }
        list.add(org.apache.commons.lang.text.StrSubstitutor.replaceSystemProperties(child.getTextContent().trim()));
      }
      _log.info("Loaded " + map.size() + " keys from " + file.getAbsolutePath());
    }
    catch (Exception e)
    {
      _log.error("Cannot read configuration file " + file.getAbsolutePath(), e);
    }
    return map;
  }
}
