/*
 * Loads per-table history settings once from the HistoryInformation.xml file under the DATATOP
 * configuration directory and answers lookups on them. Callers go through historyActive or
 * getHistoryInformation, each of which first calls loadData. The parsed entries are kept in the
 * shared static map historyInfo, keyed by upper-case table name. Each entry holds the history
 * table name, the timestamp columns of the primary and history tables, and a set of columns exempt
 * from history. The two class-loading helpers turn a missing class into a NoClassDefFoundError.
 */
package gov.brivonia.server.dao;

import com.trw.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

final class HistoryInformation
{
	private static final Logger log = Logger.getLogger(HistoryInformation.class.getName());

	/**
	 * Set only after the file has been found and parsed, so a missing file or a failed parse
	 * leaves it false and the next lookup tries to load again.
	 */
	private static boolean initialized_ = false;

	/**
	 * Stays null until a load gets past parsing; maps each upper-case table name to its
	 * HistoryInformation.
	 */
	static Map historyInfo = null;

	private String primaryTableName_;
	private String historyTableName_;
	private String primaryTimeStamp_;
	private String historyTimeStamp_;
	private Set exemptColumns_;

	private static Logger _log = Logger.getLogger(HistoryInformation.class);
	private static String SEPARATOR = System.getProperty("file.separator");
	
	private HistoryInformation(String primaryTableName, String historyTableName,
	        String primaryTimeStamp, String historyTimeStamp, Set exemptColumns)
	{
		this.primaryTableName_ = primaryTableName;
		this.historyTableName_ = historyTableName;
		this.primaryTimeStamp_ = primaryTimeStamp;
		this.historyTimeStamp_ = historyTimeStamp;
		this.exemptColumns_ = exemptColumns;
	}
	
	Set getHistoryExemptColumns()
	{
		return exemptColumns_;
	}
	/**
	 * Returns null when no history is configured for the name, which includes any name not in
	 * upper case, since map keys are stored upper-cased.
	 */
	static HistoryInformation getHistoryInformation(String tableName)
	{
		if(historyActive(tableName)) return (HistoryInformation) historyInfo.get(tableName);
		return null;
	}
	String getHistoryTableName()
	{
		return historyTableName_;
	}
	String getHistoryTimeStampColumn()
	{
		return historyTimeStamp_;
	}
	String getPrimaryTableName()
	{
		return primaryTableName_;
	}
	String getPrimaryTimeStampColumn()
	{
		return primaryTimeStamp_;
	}
	/**
	 * Looks up map[tag][key], where hash is keyed first by element tag and then by table name,
	 * each value being a Vector of that element's texts; returns null if either level is absent.
	 */
	private static Vector getVector(String tag, String key, Map map)
	{
		if (map.containsKey(tag)) {
			Map inner = (Map)map.get(tag);
			if ( inner.containsKey(key) )
			{
				return (Vector)inner.get(key);
			}
		}
		return null;
    }
	/**
	 * Triggers the one-time load; true only for names present as keys, so "orders" gives false
	 * even when ORDERS is configured.
	 */
	static boolean historyActive(String tableName)
	{
		loadData();
		return historyInfo != null && historyInfo.containsKey(tableName);
	}
	
	/**
	 * Synchronized so that concurrent first callers parse the file only once.
	 */
	private static synchronized void loadData()
	{
		if (initialized_) return;
		
		if (_log.isEnabledFor(XLevel.TRACE))
		{
			_log.log(XLevel.TRACE, "loadData() - Enter");
		}

		try
		{
			Vector historyInformation = new Vector();
			HashMap hash = new HashMap();
			// The handler collects the text of each Table element into historyInformation and the
			// values of its child elements into hash.
			MultiObjectOfMultiObjectHandler handler =
			new MultiObjectOfMultiObjectHandler("Table", historyInformation, hash);
			
			SAXParserFactory myFactory = SAXParserFactory.newInstance();
			myFactory.setValidating(false);
			// do not resolve external entities
			myFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			myFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser mySAXParser = myFactory.newSAXParser();
			
			String xmlFileName = SystemConfiguration.getString("DATATOP") + SEPARATOR
			       + "HistoryInformation.xml";

			
			File xmlFile = new File(xmlFileName);
			if (xmlFile.exists())
			{
				FileReader reader = new FileReader(xmlFile);
				try
				{
					InputSource xmlInput = new InputSource(reader);
					mySAXParser.parse(xmlInput, handler);
				}
				finally
				{
					reader.close();
				}
				
				initialized_ = true;
				historyInfo = new HashMap();
				
				Iterator iter = historyInformation.iterator();
				while (iter.hasNext())
				{
					String tableName = iter.next().toString();
					Vector temp = getVector("HistoryTable", tableName, hash);
					// A table without a HistoryTable element gets no entry, so historyActive
					// reports false for it.
					if (temp == null || temp.isEmpty())
					{
					}
					else
					{
						String historyName = temp.get(0).toString().toUpperCase();
						temp = getVector("HistoryTimeStampColumn", tableName, hash);
						// A missing timestamp column is kept as an empty string rather than null.
						String historyColumn = "";
						if (temp == null || temp.isEmpty())
						{
						}
						else
						{
							historyColumn = temp.get(0).toString().toUpperCase();
						}
						
						temp = getVector("PrimaryTimeStampColumn", tableName, hash);

						String primaryColumn = "";
						if (temp == null || temp.isEmpty())
						{
						}
						else
						{
							primaryColumn = temp.get(0).toString().toUpperCase();
						}
						
						temp = getVector("ExemptColumn", tableName, hash);
						// Exempt columns are upper-cased, and an absent ExemptColumn list gives an
						// empty set rather than null.
						Set exempt = new HashSet();
						if (temp == null)
						{
						}
						else
						{
							Iterator innerIter = temp.iterator();
							while (innerIter.hasNext())
							{
								exempt.add(innerIter.next().toString().toUpperCase());
							}
						}
						
						// Both the key and the stored primary name are upper-cased, so a Table
						// value "orders" is stored under "ORDERS".
						historyInfo.put(tableName.toUpperCase(),
						new HistoryInformation(tableName.toUpperCase(), historyName, primaryColumn, historyColumn, exempt));
					}
				}
			}
			else
			{
				_log.debug("HistoryInformation:init():XML Unavailable");
			}
		}
		catch (Exception e)
		{
			// The failure is logged and not rethrown, so callers see history as inactive for any
			// table not yet placed in the map.
			_log.error("HistoryInformation:init():loadValues():Unable to Load:"+e.getLocalizedMessage(), e);
		}
		
		if (_log.isEnabledFor(XLevel.TRACE))
		{
			_log.log(XLevel.TRACE, "loadData() - Exit");
		}

	}

//	 TESTING ONLY
    public static void main(String[] args) {
        loadData();
        System.out.println(historyInfo);
    }


    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * same message; loadClass below does the same.
     */
    static Class loadMthClass(String className){
        try {
            return Class.forName(className);            
        } catch (ClassNotFoundException e){
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static Class loadClass(String className){
        try {
            return Class.forName(className);            
        } catch (ClassNotFoundException e){
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
