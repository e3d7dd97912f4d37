-- Seed data of a fresh brivonia database (H2, Oracle mode): what a start needs to be used.
-- Run after schema.sql on both databases (brivonia and brivonia2006); MERGE makes it safe to run again.

-- The demonstration agency DEMO: TGROUPS keys <GROUPINGTAG>-<code>-<name> with GROUPINGTAG = Agency
-- (agency name, enrolment code read by GGLoadAgencies, label).
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-DEMO-description', 'Demonstration Agency');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-DEMO-AgencyName', 'Demonstration Agency');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-DEMO-label', 'DEMO');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-DEMO-AgencyEnroll', 'DEMO');
-- AgencyDownload: what the workflow rule puts in the agency's zip besides the attachments (1 the XML, 2 the PDF, 3 both).
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-DEMO-AgencyDownload', '1');

-- The organisation groups of the directory seed (brivonia.ldif): agency HHS of the seeded agency users,
-- GrantsGovAdmin (SYSROLE) and HELPDESK. <GROUPINGTAG>-<code>-ldapgp names the directory group whose
-- members belong to the agency (InFlowSuite User.getUserOrganization, as AddNewAgencyServlet stores it).
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-ldapgp', 'HHS');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-description', 'Health and Human Services');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyName', 'Health and Human Services');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyCode', 'HHS');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-label', 'HHS');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyEnroll', 'HHS');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyDownload', '1');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyContactName', 'Martin Manager');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyContactEMail', 'agencymgr@hhs.brivonia.gov');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HHS-AgencyContactTelephone', '555-0100');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-GrantsGovAdmin-ldapgp', 'GrantsGovAdmin');
MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-HELPDESK-ldapgp', 'HELPDESK');

-- The demonstration applicant organisation (DUNS 123456789) as the CCR registration lists it.
MERGE INTO TCCRDATA (DUNS, DUNSPLUS, LEGALBUSNAME, ELECBUSEMAIL, MPIN, EXPIRATIONDATE) KEY (DUNS, DUNSPLUS)
  VALUES ('123456789', '0000', 'Demonstration Applicant Organization', 'ebiz@localhost', 'DEMO1', '12312099');

-- A CFDA program of the agency.
MERGE INTO TCFDA (CFDANUMBER, AGENCY, PROGRAMTITLE) KEY (CFDANUMBER) VALUES ('00.000', 'DEMO', 'Demonstration Program');

-- The forms catalogue as the loaders write it (LoadAgencyForms, LoadFormFamilies, LoadCategoryList,
-- TemplateManager): two forms with their dialect, one family, one category and one template. The forms are
-- forms 1 and 2 of brivonia/conf/CustomerForms/FormList.xml, whose files the forms repository serves.
MERGE INTO TFORM (FORMID, FORMNAME, VERSION, ACTIVE, DESCRIPTION, FORMTYPE, OMBNUMBER, OWNINGAGENCY, XMLROOT) KEY (FORMID)
  VALUES (1, 'RR_Budget', '1.1', 1, 'R&R Budget 1.1', 'Agency', '4040-0001', 'DEMO', 'RR_Budget');
MERGE INTO TFORM_DIALECT (FORMID, DIALECT, PAGES) KEY (FORMID, DIALECT)
  VALUES (1, 'XFDL2.2', FILE_READ('brivonia/conf/CustomerForms/AgencyForms/RR_Budget-V1.1.xfd'));
MERGE INTO TFORM (FORMID, FORMNAME, VERSION, ACTIVE, DESCRIPTION, FORMTYPE, OMBNUMBER, OWNINGAGENCY, XMLROOT) KEY (FORMID)
  VALUES (2, 'SF424', '2.0', 1, 'SF-424 2.0', 'Form', '4040-0004', 'DEMO', 'SF424');
MERGE INTO TFORM_DIALECT (FORMID, DIALECT, PAGES) KEY (FORMID, DIALECT)
  VALUES (2, 'XFDL2.2', FILE_READ('brivonia/conf/CustomerForms/AgencyForms/SF424-V2.0.xfd'));
MERGE INTO TFAMILY (FAMILYID, FAMILYNAME, FAMILYOWNINGAGENCY, PARENTFORMID) KEY (FAMILYID)
  VALUES (1, 'SF424 Family', 'DEMO', 1);
MERGE INTO TFAMILY_FORM (FAMILYID, FORMID, STATUS, FORMORDER) KEY (FAMILYID, FORMID) VALUES (1, 1, 'M', 0);
MERGE INTO TFAMILY_FORM (FAMILYID, FORMID, STATUS, FORMORDER) KEY (FAMILYID, FORMID) VALUES (1, 2, 'M', 1);
-- its XFDL 2.2 cover sheet, an XFA template (LoadFormFamilies reads the file FormFamilyList.xml names; the
-- hosts run in the root folder)
MERGE INTO TFAMILY_COVER (COVERID, FAMILYID, DIALECT, COVERLOB) KEY (COVERID)
  VALUES (1, 1, 'XFDL2.2', FILE_READ('brivonia/conf/CustomerForms/CoverSheet.xdp'));
MERGE INTO TCATEGORY (CATEGORYID, CATEGORYNAME, DESCRIPTION) KEY (CATEGORYID)
  VALUES (1, 'Core forms', 'Forms every application package may hold');
MERGE INTO TCATEGORY_FORM (CATEGORYID, FORMID, STATUS, FORMORDER) KEY (CATEGORYID, FORMID) VALUES (1, 1, 'A', 0);
MERGE INTO TCATEGORY_FORM (CATEGORYID, FORMID, STATUS, FORMORDER) KEY (CATEGORYID, FORMID) VALUES (1, 2, 'A', 1);
MERGE INTO TTEMPLATE (TEMPLATEID, TEMPLATENAME, OWNINGAGENCY, FAMILYID, DIALECT, INCLUDESFAMILYFORM) KEY (TEMPLATEID)
  VALUES (1, 'SF424 only', 'DEMO', 1, 'XFDL2.2', 'Y');
MERGE INTO TTEMPLATE_FORM (TEMPLATEID, FORMID, STATUS, FORMORDER) KEY (TEMPLATEID, FORMID) VALUES (1, 1, 'M', 0);

-- Pick lists of the synopsis screens (codes in ID, text in NAME).
MERGE INTO TAPPLICANTTYPES (ID, NAME) KEY (ID) VALUES ('00', 'State governments');
MERGE INTO TAPPLICANTTYPES (ID, NAME) KEY (ID) VALUES ('01', 'County governments');
MERGE INTO TAPPLICANTTYPES (ID, NAME) KEY (ID) VALUES ('20', 'Private institutions of higher education');
MERGE INTO TAPPLICANTTYPES (ID, NAME) KEY (ID) VALUES ('99', 'Unrestricted');
MERGE INTO TFUNDINGINSTRUMENTS (ID, NAME) KEY (ID) VALUES ('G', 'Grant');
MERGE INTO TFUNDINGINSTRUMENTS (ID, NAME) KEY (ID) VALUES ('CA', 'Cooperative Agreement');
MERGE INTO TFUNDINGINSTRUMENTS (ID, NAME) KEY (ID) VALUES ('O', 'Other');
MERGE INTO TFUNDINGACTIVITYCATEGORIES (ID, NAME) KEY (ID) VALUES ('ED', 'Education');
MERGE INTO TFUNDINGACTIVITYCATEGORIES (ID, NAME) KEY (ID) VALUES ('HL', 'Health');
MERGE INTO TFUNDINGACTIVITYCATEGORIES (ID, NAME) KEY (ID) VALUES ('O', 'Other');

-- Pick lists of the audit trail (names the servlets give, numeric ids TAUDIT keeps): the ids the
-- security-policy audit events write (UserManager, SecurityUtil, UserRegistration, ReassignUserGroupBean)
-- carry the names the servlets give (AddNewUserServlet: User/Register, ReassignUserGroupsServlet:
-- AOR Role/Grant/Revoke, source HTML).
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (2, 'Update Profile');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (3, 'Deactivate');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (4, 'Register');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (5, 'Grant');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (6, 'Revoke');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (7, 'Activate');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (8, 'Login');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (9, 'Invalid Login');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (10, 'Change Password');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (11, 'Reset Password');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (12, 'Lock Account');
MERGE INTO TAUDIT_ACTION (ID, NAME) KEY (ID) VALUES (13, 'Validate MPIN');
MERGE INTO TAUDIT_ITEM_TYPE (ID, NAME) KEY (ID) VALUES (1, 'User');
MERGE INTO TAUDIT_ITEM_TYPE (ID, NAME) KEY (ID) VALUES (2, 'AOR Role');
MERGE INTO TAUDIT_ITEM_TYPE (ID, NAME) KEY (ID) VALUES (3, 'Account');
MERGE INTO TAUDIT_SOURCE (ID, NAME) KEY (ID) VALUES (1, 'HTML');

-- Settings of the polling services (T_PARAMETERS, entity Property): per system id and service code of
-- each ProcessInitializer the thread counts, the start delay and poll interval in seconds, and the
-- condition on TSTATUS that picks the next submission (GET_NEXT_APP_ID); the receipt service takes the PDF
-- submissions the intake registers (service code RECEIPT), not the XFDL ones of the receipt queue.
-- receipt (ReceiptServiceProcessInitializer), form-in-form, S2S receipt, workflow, data loader,
-- acceptance and rejection (ServiceProcessInitializer, system id and service code set in the Spring context).
MERGE INTO T_PARAMETERS (SYSTEM_ID, SERVICE_CODE, PARAMETER_NAME, PARAMETER_TEXT) KEY (SYSTEM_ID, SERVICE_CODE, PARAMETER_NAME)
SELECT s.SYSTEM_ID, s.SERVICE_CODE, p.PARAMETER_NAME,
       CASE WHEN p.PARAMETER_NAME = 'QUERY_WHERE_CLAUSE' THEN s.WHERE_CLAUSE ELSE p.PARAMETER_TEXT END
  FROM (VALUES ('workstation01', 'RECEIPT', 'STATUS = ''Receiving'' AND SERVICE_CODE = ''RECEIPT'''),
               ('fifhost.example', 'FORMINFORM', 'STATUS = ''FIFReceiving'''),
               ('AT07', 'S2SRECEIPT', 'STATUS = ''S2SReceiving'''),
               ('sysid-host.example', 'WORKFLOW', 'STATUS = ''Processing'''),
               ('loaderhost01', 'RECEIPT', 'STATUS = ''Receiving'' AND SERVICE_CODE = ''RECEIPT'''),
               ('workstation01', 'ACCEPTANCE', 'STATUS = ''Accepting'''),
               ('workstation01', 'REJECTION', 'STATUS = ''Rejecting''')) s (SYSTEM_ID, SERVICE_CODE, WHERE_CLAUSE),
       (VALUES ('DEFAULT_CONCURRENCY_LEVEL', '1'), ('CONCURRENCY_LEVEL', '1'),
               ('MAX_ALLOWED_CONCURRENCY_LEVEL', '1'), ('PROCESS_INITIAL_DELAY', '5'), ('POLL_INTERVAL', '4'),
               ('QUERY_WHERE_CLAUSE', NULL)) p (PARAMETER_NAME, PARAMETER_TEXT);

-- A published opportunity of agency HHS (2007 database only), as the agency screens leave it: opportunity
-- DEMO-OPP-1 with CFDA 00.000 and its package (competition DEMO-C1, key COMP_ID 1 = the id of
-- downloadApplicationPackage.faces?id=1), open until 2099, forms RR_Budget and SF424 mandatory, instructions and a synopsis.
MERGE INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, PUBLISHERUID, LISTED) KEY (OPPORTUNITY_ID)
  SELECT 1, 'DEMO-OPP-1', 'Demonstration Opportunity', 'HHS', 'GG-agencymgr', 'L' FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER, PROGRAMTITLE) KEY (OPP_CFDA_ID)
  SELECT 1, 1, '00.000', 'Demonstration Program' FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, COMPETITIONTITLE, OPENINGDATE, CLOSINGDATE, GRACEPERIOD,
    CONTACTINFO, DIALECT, ELECTRONICREQUIRED, FAMILYID, OPENTOAPPLICANTTYPE) KEY (COMP_ID)
  SELECT 1, 1, 'DEMO-C1', 'Demonstration Competition', DATE '2008-01-01', DATE '2099-12-31', 0,
    'grants@demo.example', 'XFDL2.2', 'Y', 1, 3 FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) KEY (COMP_ID, FORMID)
  SELECT 1, 1, 'M', 0 FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) KEY (COMP_ID, FORMID)
  SELECT 1, 2, 'M', 1 FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TINSTRUCTIONS (OPPORTUNITYID, INSTRUCTIONS, EXTENSION, MIMETYPE) KEY (OPPORTUNITYID)
  SELECT 1, STRINGTOUTF8('Instructions for the demonstration competition DEMO-C1.'), 'txt', 'text/plain'
    FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TSYNOPSIS (OPPORTUNITY_ID, AGENCY_NAME, AC_NAME, AC_EMAIL_ADDR, POSTING_DATE, RESPONSE_DATE, SYN_DESC,
    COST_SHARING, CREATE_TS) KEY (OPPORTUNITY_ID)
  SELECT 1, 'Health and Human Services', 'Grants Officer', 'grants@demo.example', DATE '2008-01-01', DATE '2099-12-31',
    'Grants for demonstration projects.', 0, TIMESTAMP '2008-01-01 00:00:00' FROM DUAL WHERE DATABASE() = 'BRIVONIA';

-- An opportunity of the 2006 catalogue (2007 database), which nothing of the program writes any more: HHS-2 with
-- CFDA 10.001 (FormRetriever's own example), the cover page of its XFD package (FormBuilderServlet), its form
-- Budget (form 7, whose XFD pages FormSaver stores from CustomerForms/Budget.xfd) and its instructions
-- (InstructionsDownloadServlet).
MERGE INTO TAPPLICATIONS (APPLICATIONID, APP_CFDANUMBER, OPPNUMBER, OPPTITLE, OWNINGAGENCY, OPENING_DATE, CLOSING_DATE,
    APP_COVER_PAGE) KEY (APPLICATIONID)
  SELECT 1, '10.001', 'HHS-2', 'Demonstration Opportunity of 2006', 'HHS', '01/01/2006', '12/31/2099',
    FILE_READ('brivonia/conf/CustomerForms/CoverSheet.xfd') FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TPACKAGES (PACKAGEID, PACK_APPLICATIONID, PACK_FORMID, REQUIRED, ORDERNUM) KEY (PACKAGEID)
  SELECT 1, 1, 7, 1, 0 FROM DUAL WHERE DATABASE() = 'BRIVONIA';
MERGE INTO TINSTRCTNS (INSTRUCTIONID, INSTR_APPID, INSTRUCTIONS, EXTENSION, MIMETYPE) KEY (INSTRUCTIONID)
  SELECT 1, 1, STRINGTOUTF8('Instructions for the 2006 opportunity HHS-2.'), 'txt', 'text/plain'
    FROM DUAL WHERE DATABASE() = 'BRIVONIA';
