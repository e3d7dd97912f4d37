/*
 * Rebuilds opportunity cover sheets from the command line and stores the new bytes on the matching
 * competition record. main parses the options: no options or -h prints help; -i walks every
 * opportunity info record; -a takes one opportunity id. Both -i and -a may be given, and then both
 * run, -i first. For each opportunity, opportunityIsGood checks whether the closing day plus any
 * grace period has passed, and only open opportunities go to updateOpportunity, which looks up the
 * forms, builds the cover sheet and writes it to the competition. The static initializer sets up
 * logging and the connection factory at class load, and main must assign the shared static
 * daoFactory before updateOpportunity runs, since that method reads it.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;
import gov.brivonia.server.appsys.opps.CoverSheet;
import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>
 * UpdateOpportunityCoverSheets is to republish all coversheets or a indiviual
 * coversheet after letting the grants solution operators make some changes in
 * the forms. The user can input the command parameter to republish the whole
 * coversheets or a indiviual coversheet according
 * </p>
 */

public class UpdateOpportunityCoverSheets {

    /** Path of the log4j configuration file, taken from the LogConfigFile system property. */
    public static String logConfigFile = System.getProperty("LogConfigFile");

    static {

        // Runs at class load, before main, so every later log call uses the configuration named by
        // the LogConfigFile property.
        PropertyConfigurator.configure(logConfigFile);
        try {

            // A failure here stops class loading: the exception thrown from a static initializer
            // reaches the JVM as an ExceptionInInitializerError, so main never runs.
            ConnectionFactory.getInstance();
        } catch (Exception e) {

            throw new IllegalStateException(e.getMessage());
        }
    }

    private static Logger _log = Logger.getLogger(UpdateOpportunityCoverSheets.class);

    /**
     * Used to query DAO layer
     */
    private static DAOFactory daoFactory = null;
    /**
     * Shared with main, which assigns it before any opportunity is loaded; it stays null until
     * then.
     */
    private static TOpportunityDAO tOpportunityDAO = null;

    /**
     * This is the private method to republish the coversheet.
     *
     * @param tOpportunity TOpportunity
     * @throws Exception
     */
    private static void updateOpportunity(TOpportunity tOpportunity)
            throws Exception {

        // Built before any work so the same text can end with " Failed!" or " Succeeded!" at
        // whichever exit the method reaches.
        StringBuffer msg = new StringBuffer("Update Opportunity : id="
                + tOpportunity.getOpportunityID() + ", OppNumber="
                + tOpportunity.getOppNumber() + ", cfdaNumber="
                + Helper.nullToEmptyString(tOpportunity.getCfdaNumber())
                + ", cid="
                + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
                + " ");

        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        List allMandatoryForms = null;
        List allOptionalForms = null;

        // One query serves both lists, selected by "M" for mandatory and "O" for optional; the
        // numeric id becomes a string by concatenation with "".
        allMandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery",
                "M", tOpportunity.getOpportunityID() + "");
        allOptionalForms = listLookupDAO.lookup("OpportunityFormListQuery",
                "O", tOpportunity.getOpportunityID() + "");

        // A null or empty mandatory list ends this opportunity before any cover sheet is built;
        // main catches the exception and goes on to the next one. A null or empty optional list is
        // allowed and is passed through as is.
        if (allMandatoryForms == null || allMandatoryForms.size() == 0) {

            throw new Exception("No mandatory forms.");
        }

        if (_log.isDebugEnabled()) {

            _log.debug("Number of the mandatory forms= "
                    + allMandatoryForms.size());
        }
        if (allOptionalForms != null && allOptionalForms.size() != 0) {

            if (_log.isDebugEnabled()) {

                _log.debug("Number of the optional forms= "
                    + allOptionalForms.size());
            }
        }

        // Declared outside the try blocks so the bytes built in the first block can be written to
        // the competition in the second.
        byte[] coverData = null;

        try {

            // construct the new coversheet
            OpportunityManager opportunityManager = new OpportunityManager();
            CoverSheet coverSheet = opportunityManager.constructCoversheet(
                    tOpportunity, allMandatoryForms, allOptionalForms);

            coverData = coverSheet.getBinaryData();
            // The bytes are set on the in-memory opportunity, but this method saves only the
            // competition record below.
            tOpportunity.setCoverLob(coverData);
        } catch (InFlowSuiteException ie) {

            // Only InFlowSuiteException is logged here before it is rethrown unchanged; other
            // exceptions from constructCoversheet pass up without this log line.
            _log.error("Can not get cover Data.", ie);
            throw ie;
        }

        try {

            TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(false);
            // The competition is looked up by the opportunity's own id. If the lookup returns
            // null, the next line throws a NullPointerException, which the catch below handles
            // like any other failure.
            TCompetition tCompetition = tCompetitionDAO.getTCompetitionById(tOpportunity.getOpportunityID(), false);

            tCompetition.setCoverLob(coverData);
            tCompetitionDAO.updateCompetition(tCompetition);
        } catch (Exception e) {

            // Any failure in the competition step is logged with its stack trace as a warning,
            // then replaced by a new ProcessingException that carries no cause, so the detail is
            // available only in this warning.
            msg.append(" Failed!");
            if (_log.isDebugEnabled()) {

               _log.debug(msg);
            }
            _log.warn(msg, e);
            throw new ProcessingException();
        }

        // Reached only when both the cover sheet build and the competition update succeed.
        msg.append(" Succeeded!");
        if (_log.isDebugEnabled()) {

           _log.debug(msg);
        }
        _log.info(msg);
    }

    /**
     * This is the main method to parse the command variables.
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {

        Options options = setupOptions();
        CommandLineParser parser = new PosixParser();
        CommandLine cmd = null;

        try {

            cmd = parser.parse(options, args);
        } catch (ParseException exp) {

            // A parse failure is logged twice, once with the message and once with the stack
            // trace, and main returns without touching any opportunity.
            _log.error("Parsing failed.  Reason: " + exp.getMessage());
            _log.error("Parsing failed.  Reason: " + exp.getMessage(), exp);
            return;
        }

        // Help wins: with -h, any -i or -a on the same command line is ignored.
        if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {

            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("LoadAgencyForms", options);
        } else {

            List opportunities = new ArrayList();

            // Must be assigned before updateOpportunity is called, because that method reads
            // daoFactory to get its DAOs.
            daoFactory = DAOFactory.getDAOFactory();

            TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO();
            tOpportunityDAO = daoFactory.getTOpportunityDAO(false);

            TOpportunity tOpportunity = null;
            TOpportunityInfo tOpportunityInfo = null;

            if (cmd.hasOption("i")) {

                // A null result skips the whole -i pass, and the finished message is not logged
                // either; an empty list runs the loop zero times and still logs the finished
                // message.
                opportunities = tOpportunityInfoDAO.findAll();
                if (opportunities != null) {

                    int count = 0;

                    if (_log.isDebugEnabled()) {

                        _log.debug("The total number of opportunities = "
                                + opportunities.size());
                    }
                    for (int i = 0; i < opportunities.size(); i++) {

                        // count always equals i + 1 and is used only to number the debug lines.
                        count++;

                        tOpportunityInfo = (TOpportunityInfo) opportunities.get(i);
                        try {
                            // A failed load is logged and skipped with continue, so one bad record
                            // does not stop the batch, and the earlier tOpportunity is never
                            // reused for this entry.
                            tOpportunity = tOpportunityDAO.getTOpportunityById(tOpportunityInfo.getOpportunityID(), false);
                        } catch (Exception e) {
                            _log.error("Processing Exception while loading Opportunity id=" + tOpportunityInfo.getOpportunityID() + ": " + e, e);
                            continue;
                        }

                        if (_log.isDebugEnabled()) {

                            _log.debug(count
                                    + ". Republish the coversheet of the opportunity with id = "
                                    + tOpportunityInfo.getOpportunityID());
                        }

                        try {

                            // Expired opportunities are skipped and reported only at debug level,
                            // so at info level nothing shows that they were passed over.
                            if (opportunityIsGood(tOpportunity)) {

                                updateOpportunity(tOpportunity);
                            } else if (_log.isDebugEnabled()) {

                                _log.debug("The Opportunity is expired. Its closing date is "
                                        + Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunity.getClosingDate())
                                        + " with id=" + tOpportunity.getOpportunityID()
                                        + ", OppNumber=" + tOpportunity.getOppNumber()
                                        + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunity.getCfdaNumber())
                                        + ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + "");
                            }
                        } catch (Exception e) {

                            // Catches failures from both the date check and the update, so the
                            // loop moves on to the next opportunity after logging.
                            if (_log.isDebugEnabled()) {

                                _log.debug("Processing Exception while updating Opportunity id="
                                        + tOpportunity.getOpportunityID() + ", OppNumber=" + tOpportunity.getOppNumber()
                                        + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunity.getCfdaNumber())
                                        + ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
                                        + ". Error Message: " + e);
                            }
                            _log.error("Processing Exception while updating Opportunity id="
                                    + tOpportunity.getOpportunityID() + ", OppNumber=" + tOpportunity.getOppNumber()
                                    + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunity.getCfdaNumber())
                                    + ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + ": " + e, e);
                        }
                    }
                    if (_log.isDebugEnabled()) {

                        _log.debug("Finished the coversheet reconstruction.");
                    }
                }
            }

            // Checked independently of -i, so a command line with both republishes everything and
            // then the single id again.
            if (cmd.hasOption("a")) {

                String opportunityIdStr = cmd.getOptionValue("a");
                // A non-numeric value throws NumberFormatException here, which is not caught, so
                // main ends without processing this id.
                Long opportunityId = new Long(opportunityIdStr);

                // Unlike the -i loop, this load is not inside a try, so any exception it throws
                // leaves main.
                tOpportunity = tOpportunityDAO.getTOpportunityById(opportunityId, false);

                if (_log.isDebugEnabled()) {

                    _log.debug(
                            "Republish the coversheet of the opportunity with id = "
                            + opportunityIdStr);
                }

                try {
                    if (opportunityIsGood(tOpportunity)) {

                        updateOpportunity(tOpportunity);
                    } else if (_log.isDebugEnabled()) {
                        _log.debug(
                                "The Opportunity is expired. Its closing date is " +
                                Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunity.getClosingDate()) +
                                " with id=" + tOpportunity.getOpportunityID() +
                                ", OppNumber=" + tOpportunity.getOppNumber() +
                                ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) +
                                ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + "");
                    }
                } catch (Exception e) {

                    if (_log.isDebugEnabled()) {
                        _log.debug(
                            "Processing Exception while updating Opportunity id=" +
                                tOpportunity.getOpportunityID() + ", OppNumber=" +
                                tOpportunity.getOppNumber() + ", cfdaNumber=" +
                                Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) + ", cid=" +
                                Helper.nullToEmptyString(tOpportunity.getCompetitionID()) +
                                ". Error Message: " + e);
                    }
                    _log.error(
                        "Processing Exception while updating Opportunity id=" +
                            tOpportunity.getOpportunityID() + ", OppNumber=" +
                            tOpportunity.getOppNumber() + ", cfdaNumber=" +
                            Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) + ", cid=" +
                            Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + ": " +
                            e, e);
                }

                if (_log.isDebugEnabled()) {
                    _log.debug("Finished the coversheet reconstruction.");
                }
            }
        }
    }

    /**
     * Returns true if the end of the opportunity's closing day, plus any grace
     * period, has not passed.
     *
     * @param tOpportunity TOpportunity
     * @return boolean true if the opportunity close date has not passed.
     */
    public static boolean opportunityIsGood(TOpportunity tOpportunity) {

        // A null grace period counts as zero, and a negative one is also ignored by the check
        // further down.
        int gracePeriod = 0;
        if (tOpportunity.getGracePeriod() != null) {

            gracePeriod = tOpportunity.getGracePeriod().intValue();
        }

        // Current date and time
        Date todayDate = new Date();

        // Get closing date
        Date closingDate = tOpportunity.getClosingDate();

        // Bad until prooven otherwise
        boolean beforeClose = false;

        Date realClosingDate = closingDate;

        Calendar endOfTheDay = Calendar.getInstance();
        endOfTheDay.setTime(realClosingDate);

        // Pushes the closing timestamp forward by 23:59:59. A closing date stored at midnight
        // becomes the last second of that day; a time already on the date is carried along, so the
        // limit moves past that day.
        endOfTheDay.add(Calendar.HOUR, 23);
        endOfTheDay.add(Calendar.MINUTE, 59);
        endOfTheDay.add(Calendar.SECOND, 59);

        if (gracePeriod > 0) {

            // Grace days are added on top of the end-of-day time. A grace period of 3 moves
            // 23:59:59 on the closing day to 23:59:59 three days later.
            endOfTheDay.add(Calendar.DATE, gracePeriod);
        }

        realClosingDate = endOfTheDay.getTime();

        //  Opportunity is good if today is before the close date
        //  or on the close date before the end of the day.
        if (todayDate.before(realClosingDate) || todayDate.equals(realClosingDate)) {

            beforeClose = true;
        }

        return beforeClose;
    }

    /**
     * Used to set up the allowed command line options
     *
     * @return org.apache.commons.cli.Options - Used to tell parser what to accept
     */
    private static Options setupOptions() {

        // Only -a takes an argument; -h and -i are plain flags.
        Options opts = new Options();

        opts.addOption("h", false, "Show this Help Message.");
        opts.addOption("i", false, "Republish all the coversheets.");
        opts.addOption("a", true, "Republish a individual coversheet by inputting opportunity id.\n For example, type \"RepublishCoversheets.sh -a 1234\"");

        return opts;
    }
}
