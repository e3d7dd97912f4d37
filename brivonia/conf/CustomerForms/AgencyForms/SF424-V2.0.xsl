<?xml version="1.0" encoding="UTF-8"?>
<!-- Processor of the Application for Federal Assistance (SF-424, version 2.0) in XFDL 2.2: the field values of
     its page SF424 (as the receipt's page parser gives them: an element per page holding an element per field)
     as the form's XML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:SF424="http://apply.brivonia.gov/forms/SF424-V2.0" xmlns:globLib="http://apply.brivonia.gov/system/GlobalLibrary-V2.0">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <xsl:variable name="p" select="//SF424"/>
    <SF424:SF424>
      <SF424:AuthorizedRepresentative>
        <globLib:FirstName><xsl:value-of select="$p/FirstName"/></globLib:FirstName>
        <globLib:LastName><xsl:value-of select="$p/LastName"/></globLib:LastName>
      </SF424:AuthorizedRepresentative>
      <SF424:DUNSNumber><xsl:value-of select="$p/DUNSNumber"/></SF424:DUNSNumber>
      <SF424:Applicant>
        <globLib:Street1><xsl:value-of select="$p/Street1"/></globLib:Street1>
        <globLib:City><xsl:value-of select="$p/City"/></globLib:City>
        <globLib:Country><xsl:value-of select="$p/Country"/></globLib:Country>
      </SF424:Applicant>
      <SF424:OrganizationName><xsl:value-of select="$p/OrganizationName"/></SF424:OrganizationName>
      <SF424:TotalEstimatedFunding><xsl:value-of select="$p/TotalEstimatedFunding"/></SF424:TotalEstimatedFunding>
    </SF424:SF424>
  </xsl:template>
</xsl:stylesheet>
