/*
 * Decides whether a request or work item refers to a 2006 record, taking only the exact,
 * case-sensitive string "true" as yes.
 */
package gov.brivonia.apply.ifs.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class used to determine if a record is a 2006 record or not
 *
 */
public class OldSystemRecordFinder {
	public static boolean is2006(String flag) {
		boolean is2006 = false;

		if(flag != null && flag.equals("true")) {
		  is2006 = true;
		}

		return is2006;
	}

	public static boolean is2006(HttpServletRequest req) throws IOException {
		boolean is2006 = false;
		String flagText = req.getParameter("is2006");

		// An explicit is2006 parameter wins even when it is not "true", so workitem is then never
		// consulted; without either parameter the answer is false.
		if(flagText != null) {
		  is2006 = is2006(flagText);
		} else {
			String workItem = req.getParameter("workitem");
			if(workItem != null) {
				is2006 = is2006FromWorkItem(workItem, 2);
			}
		}

		return is2006;
	}

	public static boolean is2006FromWorkItem(String workItem, int is2006Position) {
		List dataList = new ArrayList();
		StringTokenizer stringTokenizer     = new StringTokenizer(workItem, "|");
		while(stringTokenizer.hasMoreTokens()) {
			String data = stringTokenizer.nextToken().trim();
			if (data.length() > 0) {
				dataList.add(data);
			}
		}

		String[] dataArray = new String[dataList.size()];
		int index = 0;
		for(Iterator iterator=dataList.iterator(); iterator.hasNext();) {
			String item = (String)iterator.next();
			dataArray[index++] = item;
		}

		// At least three non-empty trimmed fields are needed, and the field is counted from the
		// end; e.g. "a|b|true|x" with position 2 gives index 4-2=2, which is "true".
		if (dataArray!=null &&
				dataArray.length > 2 &&
				dataArray[dataArray.length - is2006Position].equals("true")) {
			return true;
		}
		return false;
	}
}
