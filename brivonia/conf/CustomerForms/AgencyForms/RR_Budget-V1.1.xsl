<?xml version="1.0" encoding="UTF-8"?>
<!-- Processor of the Research and Related Budget form (version 1.1) in XFDL 2.2: the field values of
     its page RR_Budget (as the receipt's page parser gives them: an element per page holding an element per
     field) as the form's XML. The page holds a budget of one period with one senior/key person, so the
     period's compensation and the cumulative totals are that person's funds and the page's totals. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:RR_Budget="http://apply.brivonia.gov/forms/RR_Budget-V1.1" xmlns:globLib="http://apply.brivonia.gov/system/GlobalLibrary-V2.0">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <xsl:variable name="p" select="//RR_Budget"/>
    <RR_Budget:RR_Budget RR_Budget:FormVersion="1.1">
      <RR_Budget:DUNSID><xsl:value-of select="$p/DUNSID"/></RR_Budget:DUNSID>
      <RR_Budget:BudgetType><xsl:value-of select="$p/BudgetType"/></RR_Budget:BudgetType>
      <RR_Budget:OrganizationName><xsl:value-of select="$p/OrganizationName"/></RR_Budget:OrganizationName>
      <RR_Budget:BudgetYear>
        <RR_Budget:BudgetPeriodStartDate><xsl:value-of select="$p/BudgetPeriodStartDate"/></RR_Budget:BudgetPeriodStartDate>
        <RR_Budget:BudgetPeriodEndDate><xsl:value-of select="$p/BudgetPeriodEndDate"/></RR_Budget:BudgetPeriodEndDate>
        <RR_Budget:BudgetPeriod>1</RR_Budget:BudgetPeriod>
        <RR_Budget:KeyPersons>
          <RR_Budget:KeyPerson>
            <RR_Budget:Name>
              <globLib:FirstName><xsl:value-of select="$p/KeyPersonFirstName"/></globLib:FirstName>
              <globLib:LastName><xsl:value-of select="$p/KeyPersonLastName"/></globLib:LastName>
            </RR_Budget:Name>
            <RR_Budget:ProjectRole><xsl:value-of select="$p/KeyPersonProjectRole"/></RR_Budget:ProjectRole>
            <RR_Budget:Compensation>
              <RR_Budget:RequestedSalary><xsl:value-of select="$p/KeyPersonRequestedSalary"/></RR_Budget:RequestedSalary>
              <RR_Budget:FringeBenefits><xsl:value-of select="$p/KeyPersonFringeBenefits"/></RR_Budget:FringeBenefits>
              <RR_Budget:FundsRequested><xsl:value-of select="$p/KeyPersonFundsRequested"/></RR_Budget:FundsRequested>
            </RR_Budget:Compensation>
          </RR_Budget:KeyPerson>
          <RR_Budget:TotalFundForKeyPersons><xsl:value-of select="$p/KeyPersonFundsRequested"/></RR_Budget:TotalFundForKeyPersons>
        </RR_Budget:KeyPersons>
        <RR_Budget:TotalCompensation><xsl:value-of select="$p/KeyPersonFundsRequested"/></RR_Budget:TotalCompensation>
        <RR_Budget:DirectCosts><xsl:value-of select="$p/TotalDirectCosts"/></RR_Budget:DirectCosts>
        <RR_Budget:TotalCosts><xsl:value-of select="$p/TotalDirectIndirectCosts"/></RR_Budget:TotalCosts>
      </RR_Budget:BudgetYear>
      <RR_Budget:BudgetSummary>
        <RR_Budget:CumulativeTotalFundsRequestedSeniorKeyPerson><xsl:value-of select="$p/KeyPersonFundsRequested"/></RR_Budget:CumulativeTotalFundsRequestedSeniorKeyPerson>
        <RR_Budget:CumulativeTotalFundsRequestedPersonnel><xsl:value-of select="$p/KeyPersonFundsRequested"/></RR_Budget:CumulativeTotalFundsRequestedPersonnel>
        <RR_Budget:CumulativeTotalFundsRequestedDirectCosts><xsl:value-of select="$p/TotalDirectCosts"/></RR_Budget:CumulativeTotalFundsRequestedDirectCosts>
        <RR_Budget:CumulativeTotalFundsRequestedDirectIndirectCosts><xsl:value-of select="$p/TotalDirectIndirectCosts"/></RR_Budget:CumulativeTotalFundsRequestedDirectIndirectCosts>
      </RR_Budget:BudgetSummary>
    </RR_Budget:RR_Budget>
  </xsl:template>
</xsl:stylesheet>
