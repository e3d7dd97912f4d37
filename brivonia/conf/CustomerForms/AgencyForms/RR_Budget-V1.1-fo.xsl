<?xml version="1.0" encoding="UTF-8"?>
<!-- Renderer of the Research and Related Budget form (version 1.1): the form's XML as an XSL-FO page listing each value
     under the name of its element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="11in" page-width="8.5in" margin="0.75in">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
          <fo:block font-size="14pt" font-weight="bold" space-after="12pt">Research and Related Budget</fo:block>
          <xsl:for-each select="//*[not(*)]">
            <fo:block space-after="4pt"><fo:inline font-weight="bold"><xsl:value-of select="local-name()"/>: </fo:inline><xsl:value-of select="."/></fo:block>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
