<?xml version="1.0" encoding="UTF-8"?>
<!-- Processor of the Research and Related Budget form (version 1.1) in XFDL 2.2: the field values of
     its page RR_Budget (as the receipt's page parser gives them: an element per page holding an element per
     field) as the form's XML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:RR_Budget="http://apply.brivonia.gov/forms/RR_Budget-V1.1">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <xsl:variable name="p" select="//RR_Budget"/>
    <RR_Budget:RR_Budget RR_Budget:FormVersion="1.1">
      <RR_Budget:DUNSID><xsl:value-of select="$p/DUNSID"/></RR_Budget:DUNSID>
      <RR_Budget:BudgetType><xsl:value-of select="$p/BudgetType"/></RR_Budget:BudgetType>
      <RR_Budget:OrganizationName><xsl:value-of select="$p/OrganizationName"/></RR_Budget:OrganizationName>
      <RR_Budget:BudgetSummary>
        <RR_Budget:CumulativeTotalFundsRequestedDirectCosts><xsl:value-of select="$p/TotalDirectCosts"/></RR_Budget:CumulativeTotalFundsRequestedDirectCosts>
        <RR_Budget:CumulativeTotalFundsRequestedDirectIndirectCosts><xsl:value-of select="$p/TotalDirectIndirectCosts"/></RR_Budget:CumulativeTotalFundsRequestedDirectIndirectCosts>
      </RR_Budget:BudgetSummary>
    </RR_Budget:RR_Budget>
  </xsl:template>
</xsl:stylesheet>
