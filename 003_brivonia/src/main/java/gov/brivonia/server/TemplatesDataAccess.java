package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Provides a list view access to the Template table.
 */


public class TemplatesDataAccess extends JDBCDataAccess {

    private static Logger _log = Logger.getLogger(TemplatesDataAccess.class);
    private static String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");

    private static String selectQueryString =
            "select TTemplate.templatename, tgroups.value, TForm.formname, TTemplate.templateid, TTF.status from  " +
                    "TTemplate, TTemplate_Form TTF, TForm, tgroups ";

    private static String whereQueryString =
            "where TTemplate.templateid = TTF.templateid and TTF.formid = TForm.formid and " +
                    "'" + AGENCY_GROUPINGTAG + "-'||TTemplate.owningagency||'-description' = tgroups.keyfield";

    private static String orderbyQueryString = "order by TTemplate.templatename, tgroups.value, TTF.status";

    private static int templateIdColumn = 4;

    private static int formNameColumn = 3;
    private static int packRequiredColumn = 5;

    private static int owningAgencyColumn = 2;

    private static int usedColumns = 4; // add 1 for the ID column (#4)


    private static String[] my_columnNames = {"Template Name", "Owning Agency", "Included Forms"};
    private static String[] my_dbColumnTags = null;
    private static int[] my_columnWidths = {20, 30, 50};
    private static String[] my_computedFields = {"", "", ""};
    private static String[] my_columnLinks = null;
    private static int my_linkIndex = -1;
    private static SortInfo[] my_columnSorts = {
            new SortInfo(0, 0, "ASC"),
            new SortInfo(0, 0, "ASC"),
            null
    };
    private static SortInfo my_defaultSortInfo = null;

    private String _activityID;


    /**
     * Initializes the dataaccess object for a report by making the call to
     * init with the default Activity ID and then storing the statically defined
     * tables into the member variables used by the Report object.
     */
    public void init(String activityID) {
        _activityID = activityID;
        super.init(activityID);
        storeData();
    }

    private void storeData() {
        columnNames = my_columnNames;
        dbColumnTags = my_dbColumnTags;
        columnWidths = my_columnWidths;
        computedFields = my_computedFields;
        columnLinks = my_columnLinks;
        columnSorts = my_columnSorts;
        linkIndex = my_linkIndex;
    }

    /**
     * Whenever a report is displayed the getDisplayData method is called to
     * obtain the data to display in the report.  The default implementation
     * perform is to call the buildwhereClause and connect to the database and retrieve
     * data using the selectQueryString member variable and the getWhereClause.
     * Then extractData is then called to move the data into a Vector of string
     * arrays.
     *
     * @param session The session object of the user.
     * @param where   A vector of field name / select value pairs.
     * @param sort    Defines the sort order of the data.
     * @return A vector of template string arrays.
     */
    public Vector getDisplayData(HttpSession session, Vector where, SortInfo sort) {

        String userid = (String) session.getAttribute(UserTag);
        User.getUserOrganization(userid);
        Vector myWhere;
        if (where == null) {
            myWhere = new Vector();
        } else {
            myWhere = (Vector) where.clone();
        }
        return getDisplayData(where, sort);
    }

    /**
     * Whenever a report is displayed the getDisplayData method is called to obtain the
     * data to display in the report.  The default implementation perform is to call
     * the buildwhereClause and connect to the database and retrieve data using the
     * selectQueryString member variable and the getWhereClause.  Then extractData
     * is then called to move the data into a Vector of string arrays.
     *
     * @param hs The session object of the user.
     * @return A vector of template string arrays.
     */
    public Vector getDisplayData(HttpSession hs) {

        Vector myWhere = new Vector();
        return getDisplayData(myWhere, null);
    }

    protected Vector getDisplayData(Vector whereFields, SortInfo sort) {

        ResultSet rs = null;
        Vector data = null;

        buildWhereClause(whereFields);

        try {

            rs = jdbc.query(selectQueryString + " " + whereQueryString + " " + orderbyQueryString);
            data = extractData(rs);
        }

        finally {
            try {
                rs.close();
            } catch (Exception ignore) {
            }
        }
        if (sort != null) {
            return sort(data, sort);
        } else {
            if (defaultSortInfo != null) {
                return sort(data, defaultSortInfo);
            } else {
                return data;
            }
        }
    }

    /**
     * Extracts data from a retrieved query resultset.  Rows of the same template are
     * combined into one String Array whose forms column lists the mandatory and optional
     * forms.  If the column has something in the computedFields String matching the column
     * the getComputedField method is called to handle the computation for the given column.
     *
     * @param rs The ResultSet object obtained from the database.
     * @return A vector of String Arrays.
     * @see computedFields, getComputedField
     **/


    protected Vector extractData(ResultSet rs) {

        Vector displayData = new Vector();

        try {
            String[] rowData;
            int numberToDo = usedColumns - 1;

            String newTemplateID = null;
            String curTemplateID = null;

            String mandatoryForms = "";
            String optionalForms = "";
            String formName = null;
            rowData = null;

            while ((rs != null) && rs.next()) {
                newTemplateID = rs.getString(templateIdColumn);

                if (!newTemplateID.equals(curTemplateID)) {
                    curTemplateID = newTemplateID;

                    if (rowData != null) {
                        rowData[numberToDo - 1] = "<B>Mandatory:</B> " + ("".equals(mandatoryForms) ? "None" : mandatoryForms) + "<BR>" +
                                "<B>Optional:</B> " + ("".equals(optionalForms) ? "None" : optionalForms);
                        displayData.add(rowData);
                        mandatoryForms = "";
                        optionalForms = "";
                    }

                    rowData = new String[numberToDo + 1];
                    for (int i = 1, c = i - 1; i <= numberToDo - 1; i++, c++) {

                        rowData[c] = rs.getString(i);

                        if (rowData[c] == null) rowData[c] = "";
                        if (!computedFields[c].equals(""))
                            rowData[c] = getComputedField(rowData[c], computedFields[c]);
                    }

                }


                formName = rs.getString(formNameColumn);
                if ("M".equals(rs.getString(packRequiredColumn))) {
                    mandatoryForms = appendString(mandatoryForms, ", ", formName);
                } else {
                    optionalForms = appendString(optionalForms, ", ", formName);
                }

                rowData[numberToDo] = curTemplateID;
            }

            if (rowData != null) {
                rowData[numberToDo - 1] = "<B>Mandatory:</B> " + ("".equals(mandatoryForms) ? "None" : mandatoryForms) + "<BR>" +
                        "<B>Optional:</B> " + ("".equals(optionalForms) ? "None" : optionalForms);
                displayData.add(rowData);
            }

        } catch (SQLException esql) {
            _log.error("JDBCDataAccess: getDisplayData: Java SQL Exception: " +
                    esql.getMessage(), esql);
            displayData.clear();
        }

        return displayData;
    }

    private String appendString(String baseString, String delimiter, String addition) {
        if (baseString == null) {
            baseString = "";
        }

        if ("".equals(baseString)) {
            baseString += addition;
        } else {
            baseString += (delimiter + addition);
        }
        return baseString;
    }

}
