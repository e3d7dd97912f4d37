/*
 * Fetches the instruction document record for an application from the tinstrctns table and carries
 * it as a bean with ids, file extension, MIME type and content bytes. The lookup gets the
 * JdbcTemplate from SpringServiceLocator, binds the application id to the placeholder and copies
 * the extension and MIME type columns of each row into a new bean. The template sits in a static
 * field that both the constructor and the query overwrite.
 */
package gov.brivonia.server.TableBeans;

import gov.brivonia.service.SpringServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class OppInstructionsBean {
    private static String dbTableName = "tinstrctns";
    private static List primaryKeyNames = Arrays.asList(new String[]{"instructionid"});

    private static String prefix = "instrctns.";
    private Long instructionid;
    private Long instr_appid;
    private String extension;
    private String mimetype;
    private byte[] instructions;

    private static Logger log = Logger.getLogger(OppInstructionsBean.class.getName());

    /**
     * All instances share this field, and the locator's template replaces it before any query
     * runs.
     */
    private static JdbcTemplate jt = new JdbcTemplate();
    
    /**
     * Refreshes the shared template from the locator each time an instance is created.
     */
    public OppInstructionsBean(){
        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
    }

    public List getPrimaryKeyNames() {
        return primaryKeyNames;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    /**
     * Returns a result only when exactly one row has this application id; no rows or several rows
     * give null.
     */
    public static OppInstructionsBean queryForApplicationid(Long instr_appid){
        List res = query(OppInstructionsBean.class, "select * from " + dbTableName+
                             " where instr_appid=?", instr_appid);
        if(res != null && res.size()== 1){
            return (OppInstructionsBean)res.get(0);
        }else{
            return null;
        }
    }

    private static List query(Class<OppInstructionsBean> beanClass, String sqlQuery, Object... args) {

        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");

        List<OppInstructionsBean> list = new ArrayList<OppInstructionsBean>();
        try {
            OppInstructionsBean bean = null;
            // The values in args bind to the placeholders in order, and the columns are read using
            // upper-case names as the map keys.
            java.util.List<Map<String, Object>> resultMaps = jt.queryForList(sqlQuery, args);
            for (java.util.Map<String, Object> resultMap : resultMaps) {
                bean = new OppInstructionsBean();
                bean.setExtension((String)resultMap.get("EXTENSION"));
                bean.setMimetype((String)resultMap.get("MIMETYPE"));
                list.add(bean);
            }

        } catch (Exception e) {
            log.error("Exception caught retrieving CCRBean :" + e.getMessage());
        }

        return list;
    }

    public String getExtension() {
        return extension;
    }

    public Long getInstr_appid() {
        return instr_appid;
    }

    public Long getInstructionid() {
        return instructionid;
    }

    public byte[] getInstructions() {
        return instructions;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setInstr_appid(Long instrAppid) {
        instr_appid = instrAppid;
    }

    public void setInstructionid(Long instructionid) {
        this.instructionid = instructionid;
    }

    public void setInstructions(byte[] instructions) {
        this.instructions = instructions;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }
}
