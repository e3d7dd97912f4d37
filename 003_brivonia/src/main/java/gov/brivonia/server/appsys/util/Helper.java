/*
 * Static helpers with no shared state. They split comma- or space-separated text into lists, sets
 * or OppCFDANumber objects, join collections with single spaces, take case-insensitive
 * differences, and parse or format dates, returning null on failure. They also escape text for
 * JavaScript string literals and shorten file names and personal names to a maximum length; convJS
 * relies on replace for its escaping.
 */
package gov.brivonia.server.appsys.util;

import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class Helper
{

  public static String nullToEmptyString(Object object)
  {
    if (object == null)
    {
      return "";
    }
    else
      return object.toString();
  }
  
  /**
   * Calls equals on the argument itself, so a null argument throws NullPointerException rather
   * than returning null.
   */
  public static String emptyStringToNull(String stringParam){
    if(stringParam.equals("")){
      stringParam = null;
    }
    return stringParam;
  }
  
  public static List stringToList(String stringParam){
    List list = null;
    if(stringParam==null){
      return null;
    }
    list = new ArrayList();
    // Comma and space are each delimiters, and runs of them are skipped, so "a, b,,c" yields [a,
    // b, c]. A string made only of delimiters yields an empty list rather than null.
    StringTokenizer		 st = new StringTokenizer(stringParam, ", ");
    while (st.hasMoreTokens()) {
      list.add(st.nextToken());
		 }
    return list;
  }

  /**
   * Each token becomes a new OppCFDANumber. Whether two equal numbers collapse into one entry
   * depends on that class's equals and hashCode.
   */
  public static Set stringToSetOfOppCFDANumber(String stringParam){
    if(stringParam==null){
      return null;
    }

    Set cfdaNumbers = new HashSet();
    if(stringParam!=null){
      StringTokenizer		 st = new StringTokenizer(stringParam, ", ");
      while (st.hasMoreTokens())
      {
        OppCFDANumber oppCFDANumber = new OppCFDANumber();
        oppCFDANumber.setCFDANumber(st.nextToken());
        cfdaNumbers.add(oppCFDANumber);
      }
    }
    return cfdaNumbers;
  }

  public static Set stringToSet(String stringParam){
    if(stringParam==null){
      return null;
    }
    // The HashSet drops duplicate tokens and does not keep their input order.
    Set set = new HashSet();
    if(stringParam!=null){
      StringTokenizer		 st = new StringTokenizer(stringParam, ", ");
      while (st.hasMoreTokens())
      {
        set.add(st.nextToken());
      }
    }
    return set;
  }

  /**
   * Parses with whatever pattern is passed, not only month/day/year. Text that cannot be parsed
   * yields null instead of an exception. The default parser is lenient, so with "MM/dd/yyyy" the
   * text "02/30/2020" rolls over to March 1, 2020.
   */
  public static Date mmddyyyyToDate(String format, String textDate)
  {
    Date retval = null;
    // Instantiate an input SimpleDateFormat object with the caller-supplied format
    SimpleDateFormat sdfInput = new SimpleDateFormat(format);
    try
    {
      // Use the input SimpleDateFormat to parse the String and create a Date object.
      retval = sdfInput.parse(textDate);
    } catch (ParseException pe)
    {
    }
    return retval;
  }

  public static String DateToMmddyyyy(String format, Date date)
  {
    String retval = null;
    // Always formats as "MM/dd/yyyy"; the format argument is not used
    SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy");
    try
    {
      // Any exception thrown while formatting is swallowed, and the method then returns null.
      retval = sdfOutput.format(date);
    } catch (Exception e) {}

    return retval;
  }

  public static String DateToDisplayString(Date date)
  {
    String retval = null;
    // Produces text such as "05-Mar-2020"; the month abbreviation comes from the default locale,
    // and failures return null as above.
    SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");
    try
    {
      retval = sdfOutput.format(date);
    } catch (Exception e) {}

    return retval;
  }

  /**
   * setToString convert set to string
   */
  public static String setToString(Set set)
  {
    // A null set gives an empty string, unlike the converters above, which return null for null
    // input.
    if(set==null){
      return "";
    }

    String displayString = "";
    Iterator iter = set.iterator();
    while (iter.hasNext())
    {
      // Every element must be a String or a ClassCastException is thrown. Items are joined with
      // single spaces and trimmed, so [a, b] gives "a b". The order follows the set's iteration
      // order.
      String item = (String)iter.next();
      displayString += item + " ";
    }
    displayString = displayString.trim();
    
    return displayString;
  }
  
  /**
   * listToString convert list to string
   */
  public static String listToString(List list)
  {
    if(list==null){
      return "";
    }

    String displayString = "";
    Iterator iter = list.iterator();
    while (iter.hasNext())
    {
      String item = (String) iter.next();
      displayString += item + " ";
    }
    displayString = displayString.trim();
    return displayString;
  }
  
  /**
   * listToSet convert list to set
   */
  public static Set listToSet(List list){
    // Converting to a set drops duplicates and loses list order; converting back to a list keeps
    // whatever order the set iterates in.
    if(list==null){
      return null;
    }
    
    return new HashSet(list);
  }
  
  /**
   * setToList convert set to list
   * @param set 
   */
  public static List setToList(Set set){
    if(set==null){
      return null;
    }
    
    return new ArrayList(set);
  }
  
  /**
   * listMinusList returns the items of list1 not found in list2 (case-insensitive)
   * @param list1
   * @param list2
   */
  public static List listMinusList(List list1, List list2){
    
    // A null first list gives null, and a null second list returns the first list object itself
    // rather than a copy.
    if(list1==null){
      return null;
    }
    if(list2==null){
      return list1;
    }
    
    List result = new ArrayList();
    Iterator iter1 = list1.iterator();
    while(iter1.hasNext()){
      
      boolean found = false;
      String value1 = (String)iter1.next(); 
      Iterator iter2 = list2.iterator();
      
      while(iter2.hasNext()){
         String value2 = (String)iter2.next();
         // The comparison ignores case, so "ABC" is removed by "abc". Every item of list1 with no
         // match is kept, including repeats.
         if(value1.equalsIgnoreCase(value2)){
           found = true;
         }
      }
      if(!found){
        result.add(value1);
      }
    }
    return result;
  }
  
  /**
   * listPlusList returns the items of list1 followed by those of list2
   * @param list1
   * @param list2
   */
  public static List listPlusList(List list1, List list2){
    
    // Null handling matches listMinusList. Duplicates are kept, so [a] plus [a, b] gives [a, a,
    // b].
    if(list1==null){
      return null;
    }
    if(list2==null){
      return list1;
    }
    
    List result = new ArrayList();
    Iterator i1 = list1.iterator();
    while(i1.hasNext()){
      result.add(i1.next());
    }
    
    Iterator iter2 = list2.iterator();
    while(iter2.hasNext()){
      
      Object value = iter2.next();
      result.add(value);
    }
    return result;
  }  

  
  /**
   * setMinusSet returns the items of set1 not found in set2 (case-insensitive)
   * @param set1
   * @param set2
   */
  public static Set setMinusSet(Set set1, Set set2){
    
    if(set1==null){
      return null;
    }
    if(set2==null){
      return set1;
    }
    
    // Kept values retain their own case. Because they go into a new HashSet compared exactly, "A"
    // and "a" can both survive when set2 matches neither.
    Set result = new HashSet();
    Iterator iter1 = set1.iterator();
    while(iter1.hasNext()){
      
      boolean found = false;
      String value1 = (String)iter1.next(); 
      Iterator iter2 = set2.iterator();
      
      while(iter2.hasNext()){
         String value2 = (String)iter2.next();
         if(value1.equalsIgnoreCase(value2)){
           found = true;
         }
      }
      if(!found){
        result.add(value1);
      }
    }
    return result;
  }

  public static String convJS(Object s)
  {

    if (s == null)
      return "";

    // A non-String argument fails at this cast with ClassCastException.
    String t = (String)s;

    // The backslash is escaped first; otherwise the backslashes added by the later steps would
    // themselves be doubled. For example, it's becomes it\'s.
    t = replace(t, "\\", "\\\\");
    t = replace(t, "'", "\\'");
    t = replace(t, "\"", "\\\"");
    t = replace(t, "\r", "\\r");
    t = replace(t, "\n", "\\n");

    return t;
  }

  public static String replace(String s, String one, String another)
  {
    // In a string replace one substring with another

    if (s.equals(""))
      return "";

    String		res = "";
    // Scans left to right and resumes after each replaced match, so matches never overlap. For
    // example, replace("aaa", "aa", "b") gives "ba".
    int			i = s.indexOf(one,0);
    int 		lastpos = 0;

    while (i != -1) {
      res += s.substring(lastpos,i)+another;
      lastpos = i + one.length();
      i = s.indexOf(one,lastpos);
    }
    res += s.substring(lastpos);  // the rest
    return res;
  }
  
public static String replaceFirst(String s, String one, String another)
{
    // In a string replace first substring with another
  
    if (s.equals(""))
	return "";
    
    String res = "";
    int i = s.indexOf(one,0);
    int lastpos = 0;
    
    // Only the first occurrence is replaced; the rest of the string is copied unchanged.
    if (i != -1) {
	res += s.substring(lastpos,i)+another;
	lastpos = i + one.length();
    }
    res += s.substring(lastpos);  // the rest
    return res;
  }

public static String truncateFileName(String fileName, int maxFileNameLength){
    // truncate filename to desired length while preserving extension
    if (fileName.length()<=maxFileNameLength) 
      return fileName;
    
    String res = "";
    // The last dot separates the extension. For "report.final.docx" (17 characters) with a maximum
    // of 10, the oversize is 7, the 12-character name part is cut to "repor", and the result is
    // "repor.docx".
    int i = fileName.lastIndexOf(".");
    // With no dot, the name is simply cut to the first maxFileNameLength characters.
    if (i == -1) return fileName.substring(0, maxFileNameLength);
    String namePart = fileName.substring(0, i);
    String extension = fileName.substring(i + 1);
    //find the oversize amount
    int oversize = fileName.length()-maxFileNameLength;
    //cut that many characters from the name portion
    if (oversize > namePart.length()) return ("." + extension).substring(0, maxFileNameLength);
	  namePart = namePart.substring(0,namePart.length()-oversize);
    //reassemble
    res = namePart + "." + extension;   
    return res;
  }

  public static String truncateName(String name, int maxFileNameLength){
    // truncate name to desired length, keeping only the part after the first space
    if (name.length()<=maxFileNameLength) 
      return name;
    
    String lastName="";
    String firstNamePart="";
    // Everything up to and including the first space is discarded before cutting. For "Mary Ann
    // Smith" with a maximum of 8, the remainder "Ann Smith" (9 characters) becomes "Ann Smit".
    int i = name.indexOf(" ");
    int lastpos = 0;
    
    if (i != -1) {
      firstNamePart=name.substring(lastpos,i);
      lastpos = i + 1;}
    lastName = name.substring(lastpos);
    if (lastName.length()<=maxFileNameLength) return lastName;
    //cut characters from the lastname portion
	  lastName = lastName.substring(0,maxFileNameLength);
    return lastName;
  }

}
