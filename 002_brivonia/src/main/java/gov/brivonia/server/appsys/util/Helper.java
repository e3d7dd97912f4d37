/*
 * Stateless static helpers for string, collection and date conversion. The tokenizing methods
 * split comma- or space-separated text into lists and sets, while setToString and listToString
 * join String elements back with single spaces; the minus methods compare elements
 * case-insensitively, and convJS builds on replace to escape text for JavaScript. Many methods map
 * a null collection or string argument to null or an empty string instead of throwing.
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

/**
 *  Helper class.
 *
 */
public class Helper {


    /**
     *  method nullToEmptyString.
     */
    public static String nullToEmptyString(Object object) {
        if (object == null) {
            return "";
        } else {
            return object.toString();
        }
    }

    /**
     *  method emptyStringToNull.
     */
    public static String emptyStringToNull(String stringParam) {
        // Expects a non-null argument, since equals is called on it directly; only the exact empty
        // string becomes null, so whitespace-only text is returned unchanged.
        if (stringParam.equals("")) {
            stringParam = null;
        }
        return stringParam;
    }

    /**
     *  method stringToList.
     */
    public static List<String> stringToList(String stringParam) {

        List<String> list = null;
        
        if (stringParam == null) {
            return null;
        }
        
        list = new ArrayList<String>();

        // Both comma and space act as delimiters and runs of them collapse, so "a, b,,c" yields
        // [a, b, c]; an empty string yields an empty list rather than null.
        StringTokenizer st = new StringTokenizer(stringParam, ", ");
        
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list;
    }
    
    /**
     *  method stringToSet of OppCFDANumber.
     */
    public static Set<OppCFDANumber> stringToSetOfOppCFDANumber(String stringParam) {
        
        if (stringParam == null) {
            return null;
        }

        Set<OppCFDANumber> cfdaNumbers = new HashSet<OppCFDANumber>();
        if (stringParam != null) {
        	
            // Each token becomes a new OppCFDANumber, so "10.001, 10.002" gives two objects;
            // whether equal numbers collapse in the set depends on that class's equals and
            // hashCode.
            StringTokenizer st = new StringTokenizer(stringParam, ", ");

            while (st.hasMoreTokens()) {
                OppCFDANumber oppCFDANumber = new OppCFDANumber();
                oppCFDANumber.setCFDANumber(st.nextToken());
                cfdaNumbers.add(oppCFDANumber);
            }
        }
        return cfdaNumbers;
        
    }

    /**
     *  method stringToSet of String.
     */
    public static Set<String> stringToSet(String stringParam) {
        if (stringParam == null) {
            return null;
        }

        // Duplicate tokens collapse in the HashSet, so "x, x y" yields {x, y}, and iteration order
        // of the result is not the input order.
        Set<String> set = new HashSet();
        if (stringParam != null) {
            StringTokenizer st = new StringTokenizer(stringParam, ", ");

            while (st.hasMoreTokens()) {
                set.add(st.nextToken());
            }
        }
        return set;
    }
    
    /**
     *  method mmddyyyyToDate.
     */
    public static Date mmddyyyyToDate(String format, String textDate) {
        Date retval = null;

        // The pattern comes from the caller; a ParseException is swallowed and null is returned,
        // so callers must check for null.
        SimpleDateFormat sdfInput = new SimpleDateFormat(format);
        try {
            retval = sdfInput.parse(textDate);
        } catch (ParseException pe) {
            //TODO : exception processing
        }
        return retval;
    }

    /**
     *  method DateToMmddyyyy. The format argument is ignored; MM/dd/yyyy is always used.
     */
    public static String DateToMmddyyyy(String format, Date date) {
        String retval = null;
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy");
        try {
            retval = sdfOutput.format(date);
        } catch (Exception e) {
            //TODO: exception processing
        }
        return retval;
    }

    /**
     *  method DateToDisplayString.
     */
    public static String DateToDisplayString(Date date) {
        String retval = null;
        // The month prints as an abbreviated name in the default locale; any exception from format
        // leaves the result null.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            retval = sdfOutput.format(date);
        } catch (Exception e) {
            //TODO: exception processing
        }
        return retval;
    }

    /**
     *  method setToString.
     */
    public static String setToString(Set set) {
        if (set == null) {
            return "";
        }
        // Each element is cast to String, so a non-String element throws ClassCastException; items
        // are joined with single spaces in the set's iteration order.
        String displayString = "";
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String item = (String)iter.next();
            displayString += item + " ";
        }
        displayString = displayString.trim();
        return displayString;
    }

    /**
     *  method listToString.
     */
    public static String listToString(List list) {
        if (list == null) {
            return "";
        }
        String displayString = "";
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            String item = (String)iter.next();
            displayString += item + " ";
        }
        // [a, b] builds "a b " and trim returns "a b"; elements must be Strings because of the
        // cast above.
        displayString = displayString.trim();
        return displayString;
    }

    /**
     *  method listToSet.
     */
    public static Set listToSet(List list) {
        if (list == null) {
            return null;
        }
        // Duplicates in the list collapse and list order is lost.
        Set set = new HashSet(list);
        return set;
    }
    /**
     *  method setToList.
     */
    public static List setToList(Set set) {
        if (set == null) {
            return null;
        }
        List list = new ArrayList(set);
        return list;
    }

    /**
     *  method listMinusList as one list minus another list.
     */
    public static List<String> listMinusList(List<String> list1, List<String> list2) {

        if (list1 == null) {
            return null;
        }

        // A null second list returns list1 itself, not a copy, while every other non-null case
        // builds a new list.
        if (list2 == null) {
            return list1;
        }

        List<String> result = new ArrayList<String>();

        boolean found = false;
        for (String value1 : list1) {
            found = false;
            for (String value2 : list2) {
                // Matching ignores case and duplicates in list1 survive, so [A, b, c, b] minus [B]
                // gives [A, c].
                if (value1.equalsIgnoreCase(value2)) {
                    found = true;
                }
            }
            if (!found) {
                result.add(value1);
            }

        }
        return result;
    }

    /**
     *  method listPlusList.
     */
    public static List listPlusList(List list1, List list2) {

        // A null list1 gives null even when list2 has elements; a null list2 returns list1 itself
        // rather than a copy.
        if (list1 == null) {
            return null;
        }

        if (list2 == null) {
            return list1;
        }

        // Concatenates in order and keeps duplicates, so [a, b] plus [b] gives [a, b, b].
        List result = new ArrayList();
        Iterator i1 = list1.iterator();
        while (i1.hasNext()) {
            result.add(i1.next());
        }

        Iterator iter2 = list2.iterator();

        while (iter2.hasNext()) {
            Object value = (Object)iter2.next();
            result.add(value);
        }
        return result;
    }

    /**
     *  method setMinusSet as one set minus another set.
     */
    public static Set setMinusSet(Set set1, Set set2) {

        if (set1 == null) {
            return null;
        }

        if (set2 == null) {
            return set1;
        }

        // Elements of both sets must be Strings because of the casts below; matching ignores case,
        // so {A, c} minus {a} gives {c}.
        Set result = new HashSet();

        boolean found = false;
        Iterator iter1 = set1.iterator();

        while (iter1.hasNext()) {
            found = false;
            String value1 = (String)iter1.next();
            Iterator iter2 = set2.iterator();
            while (iter2.hasNext()) {
                String value2 = (String)iter2.next();
                if (value1.equalsIgnoreCase(value2)) {
                    found = true;
                }
            }
            if (!found) {
                result.add(value1);
            }

        }
        return result;
    }

    /**
     * Escape quotes, backslashes and line breaks before any string is displayed in
     * javascript.
     * @param s
     * @return
     */
    public static String convJS(Object s) {
        if (s == null) {
            return "";
        }
        String t = (String)s;
        // Backslashes must be doubled first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again, so it's would become it\\'s instead of it\'s.
        t = replace(t, "\\", "\\\\");               // backslash
        t = replace(t, "'", "\\'");         // single quote
        t = replace(t, "\"", "\\\"");       // double quote
        t = replace(t, "\r", "\\r");                // carriage return
        t = replace(t, "\n", "\\n");                // new line
        return t;
    }

    /**
     * Simple implementation of a replace-all function.
     * @param s
     * @param one
     * @param another
     * @return
     */
    public static String replace(String s, String one, String another) {

        // s must not be null. Occurrences are found left to right without overlap:
        // replace("a.b.c", ".", "-") appends "a-", resumes after the match, appends "b-", then
        // adds the tail "c" to give "a-b-c".
        if (s.equals("")) {
            return "";
        }
        String res = "";
        int i = s.indexOf(one, 0);
        int lastpos = 0;
        while (i != -1) {
            res += s.substring(lastpos, i) + another;
            lastpos = i + one.length();
            i = s.indexOf(one, lastpos);
        }
        res += s.substring(lastpos);  // the rest
        return res;
    }

    /**
     * Replaces only the first occurrence of one with another, e.g. a
     * parameter within a url string that already contains some parameters.
     * 
     * @param s
     * @param one
     * @param another
     * @return
     */
    public static  String replaceFirst(String s, String one, String another) {

        if (s.equals("")) {
            return "";
        }
        String res = "";
        int i = s.indexOf(one, 0);
        int lastpos = 0;
        // Only the first match is replaced, so replaceFirst("a=1&b=1", "1", "2") gives "a=2&b=1";
        // with no match s is returned as is.
        if (i != -1) {
            res += s.substring(lastpos, i) + another;
            lastpos = i + one.length();
        }
        res += s.substring(lastpos);  // the rest
        return res;
    }

   /**
    * truncates the input strand from the end to meet the maxFileNameLength
    * this funtion lets you define the maximum length of the fileName
    *
    */
  public static String truncateFileName(String fileName,int maxFileNameLength) {

      if(fileName.length() <=maxFileNameLength)
      return fileName;

      String res = "";
      String namePart="";
      String extension="";
      // The last dot splits name from extension, so only the name part is shortened and the
      // extension is kept.
      int i = fileName.lastIndexOf(".");

      int lastpos = 0;
      if (i != -1) {
          namePart = fileName.substring(lastpos, i);
          lastpos = i + 1;
      }
      extension= fileName.substring(lastpos);

      int oversize = fileName.length() - maxFileNameLength;

      // Cuts exactly the excess from the end of the name part: "report.pdf" with a limit of 8 has
      // oversize 2, so "report" becomes "repo" and the result "repo.pdf" is 8 long.
      namePart = namePart.substring(0, namePart.length() - oversize);
      res = namePart +"." + extension;
      return res;
  }

   /**
    * truncates the last name
    * this funtion lets you define the maximum length of the name
    *
    */
  public static String truncateName(String name,int maxFileNameLength) {

      if(name.length() <=maxFileNameLength)
      return name;

      String res = "";
      String namePart="";
      String firstNamePart="";
      // Drops everything up to and including the first space, then cuts what is left to the limit:
      // "Ann Smithson" with 5 gives "Smith", and "Ann Lee" with 5 gives "Lee".
      int i = name.indexOf(" ");

      int lastpos = 0;
      if (i != -1) {
          firstNamePart = name.substring(lastpos, i);
          lastpos = i + 1;
      }
      namePart = name.substring(lastpos);

      if(namePart.length() <=maxFileNameLength)
            return namePart;

      namePart = namePart.substring(0, maxFileNameLength);
      res = namePart ;
      return res;
  }

}
