<?xml version="1.0" encoding="UTF-8"?>
<!-- Field values of a submitted grant application, for the submission rules and status
     (GGStructuredDocument.getHashMap): a ReportData element with one child per value, read from
     the submission header and the first DUNS number found in the forms. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:header="http://apply.brivonia.gov/system/Header-V1.0">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <xsl:variable name="h" select="//header:GrantSubmissionHeader[1]"/>
    <xsl:variable name="duns" select="(//*[local-name()='DUNSID' or local-name()='DUNSNumber'
        or local-name()='OrganizationDUNS' or local-name()='OrgDuns' or local-name()='DUNS'])[1]"/>
    <ReportData>
      <OpportunityNumber><xsl:value-of select="normalize-space($h/header:OpportunityID)"/></OpportunityNumber>
      <OpportunityTitle><xsl:value-of select="normalize-space($h/header:OpportunityTitle)"/></OpportunityTitle>
      <CFDANumber><xsl:value-of select="normalize-space($h/header:CFDANumber)"/></CFDANumber>
      <CompetitionID><xsl:value-of select="normalize-space($h/header:CompetitionID)"/></CompetitionID>
      <SubmissionTitle><xsl:value-of select="normalize-space($h/header:SubmissionTitle)"/></SubmissionTitle>
      <DUNS><xsl:value-of select="translate(normalize-space($duns), '-', '')"/></DUNS>
    </ReportData>
  </xsl:template>

</xsl:stylesheet>
