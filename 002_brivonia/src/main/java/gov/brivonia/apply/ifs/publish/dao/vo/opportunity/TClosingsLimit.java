package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.io.Serializable;
import java.util.Date;

/**
 * The most package closings allowed on one closing date (a row of the closings
 * limit table).
 */
public class TClosingsLimit implements Serializable {

    private Long ID;
    private Date date;
    private Long numberClosings;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getNumberClosings() {
        return numberClosings;
    }

    public void setNumberClosings(Long numberClosings) {
        this.numberClosings = numberClosings;
    }
}
