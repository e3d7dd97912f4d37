-- Run on the 2007 database (brivonia) after schema.sql on both databases: the *_2006 names its SQL
-- reads (XMLToPDFUtility, XMLToPDFUtilityTemp, WorkflowRuleServiceSupport) and V_SUBMITTED_APPLICATION_06
-- are the tables of the 2006 database brivonia2006, linked read-only over the local H2 server.
CREATE FORCE LINKED TABLE IF NOT EXISTS TOPPORTUNITY_2006('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'TOPPORTUNITY') READONLY;
CREATE FORCE LINKED TABLE IF NOT EXISTS TOPPORTUNITY_CFDA_2006('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'TOPPORTUNITY_CFDA') READONLY;
CREATE FORCE LINKED TABLE IF NOT EXISTS TCOMPETITION_2006('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'TCOMPETITION') READONLY;
CREATE FORCE LINKED TABLE IF NOT EXISTS TOPPORTUNITY_FORM_2006('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'TOPPORTUNITY_FORM') READONLY;
CREATE FORCE LINKED TABLE IF NOT EXISTS TFORM_2006('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'TFORM') READONLY;
-- The submissions of the 2006 system as the agency screens list them (TSubmittedApplication_06, read by
-- DecoratorHibernateSubmittedApplicationDao through the 2007 session factory).
CREATE FORCE LINKED TABLE IF NOT EXISTS V_SUBMITTED_APPLICATION_06('org.h2.Driver',
  'jdbc:h2:tcp://localhost:9092/brivonia2006;MODE=Oracle;NON_KEYWORDS=VALUE', 'brivonia', 'brivonia', 'V_SUBMITTED_APPLICATION') READONLY;
