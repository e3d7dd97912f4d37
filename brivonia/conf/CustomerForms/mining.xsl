<?xml version="1.0" encoding="UTF-8"?>
<!-- Field values of a submitted grant application, for the submission rules and status
     (GGStructuredDocument.getHashMap): a ReportData element with one child per value, read from
     the submission header, the first DUNS number found in the forms and the applicant's values of the first form
     with an authorized representative (the SF-424 family). The acceptance step stores them (SystemData/XMLToDBStorage.xml). -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:header="http://apply.brivonia.gov/system/Header-V1.0">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <xsl:variable name="h" select="//header:GrantSubmissionHeader[1]"/>
    <xsl:variable name="duns" select="(//*[local-name()='DUNSID' or local-name()='DUNSNumber'
        or local-name()='OrganizationDUNS' or local-name()='OrgDuns' or local-name()='DUNS'])[1]"/>
    <xsl:variable name="form" select="(//*[local-name()='AuthorizedRepresentative'])[1]/.."/>
    <xsl:variable name="address" select="$form/*[local-name()='Applicant']"/>
    <ReportData>
      <OpportunityNumber><xsl:value-of select="normalize-space($h/header:OpportunityID)"/></OpportunityNumber>
      <OpportunityTitle><xsl:value-of select="normalize-space($h/header:OpportunityTitle)"/></OpportunityTitle>
      <CFDANumber><xsl:value-of select="normalize-space($h/header:CFDANumber)"/></CFDANumber>
      <CompetitionID><xsl:value-of select="normalize-space($h/header:CompetitionID)"/></CompetitionID>
      <SubmissionTitle><xsl:value-of select="normalize-space($h/header:SubmissionTitle)"/></SubmissionTitle>
      <DUNS><xsl:value-of select="translate(normalize-space($duns), '-', '')"/></DUNS>
      <ProjectTitle><xsl:value-of select="normalize-space(($h/header:ActivityTitle | $form/*[local-name()='ProjectTitle'])[1])"/></ProjectTitle>
      <ApplicantName><xsl:value-of select="normalize-space(concat($form/*[local-name()='AuthorizedRepresentative']/*[local-name()='FirstName'],
          ' ', $form/*[local-name()='AuthorizedRepresentative']/*[local-name()='LastName']))"/></ApplicantName>
      <OrganizationName><xsl:value-of select="normalize-space($form/*[local-name()='OrganizationName'])"/></OrganizationName>
      <State><xsl:value-of select="normalize-space($address/*[local-name()='State'])"/></State>
      <ZipPostalCode><xsl:value-of select="normalize-space($address/*[local-name()='ZipPostalCode'])"/></ZipPostalCode>
      <Country><xsl:value-of select="normalize-space($address/*[local-name()='Country'])"/></Country>
      <ApplicationType><xsl:value-of select="normalize-space($form/*[local-name()='ApplicationType'])"/></ApplicationType>
      <TotalEstimatedFunding><xsl:value-of select="normalize-space($form/*[local-name()='TotalEstimatedFunding'])"/></TotalEstimatedFunding>
    </ReportData>
  </xsl:template>

</xsl:stylesheet>
