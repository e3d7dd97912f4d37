/*
 * Presents a list of SubmittedData rows to a JSF table in a sortable order without reordering the
 * wrapped list itself. A private array of Row objects, each holding an index into the wrapped
 * DataModel, is what the sort methods reorder. setRowIndex turns a display position into the
 * wrapped index through that array, and the remaining DataModel methods pass straight through.
 * Each sortBy method flips its own direction flag, so repeated calls alternate ascending and
 * descending. setWrappedData rebuilds the array in natural order, dropping any earlier sort.
 */
package gov.brivonia.jsf.viewHelper;

import gov.brivonia.jsf.viewHelper.objects.SubmittedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.faces.model.DataModel;
import javax.faces.model.DataModelListener;
import javax.faces.model.ListDataModel;

import org.apache.commons.lang.ObjectUtils;

/**
 * A DataModel that decorates an underlying DataModel and adds sorting by
 * column functionality.
 */
public class SortFilterModel extends DataModel {

    /**
     * Represents a single row in the data model.  The row keeps track of its
     * current index and returns back its data given its own index, even if
     * the index of the encapsulated model has changed.
     */
    private class Row {

        /**
         * The index of this row in the encapsulated model.
         */
        private int row;

        /**
         * Constructor
         * @param row
         */
        public Row(int row) {
            this.row = row;
        }

        /**
         * @return - the object stored in this row.
         */
        public Object getData() {
            // Save the current index of the model.
            int originalIndex = model.getRowIndex();

            // Move to the index represented by this row.
            model.setRowIndex(row);

            // Get the data at this index.
            Object thisRowData = model.getRowData();

            // Reset the model to its original index.
            model.setRowIndex(originalIndex);

            // getData saves and restores the wrapped index because the comparators call it many
            // times during a sort. Without the reset, the wrapped model would be left pointing at
            // whichever row was compared last.
            return thisRowData;
        }
    } // private class Row

    // The encapsulated model.
    private DataModel model;

    // Bookkeeping for Row.
    private Row[] rows;
    /**
     * Each flag chooses the direction of the next call to its sortBy method, true meaning
     * ascending. The flags are independent: after sortByCFDA then sortByStatus, cfdaAsc is still
     * false, so the next CFDA sort runs descending.
     */
    private boolean cfdaAsc = true;
    private boolean fundOppNumberAsc = true;
    private boolean compIdAsc = true;
    private boolean processIdAsc = true;
    private boolean dateTimeReceivedAsc = true;
    private boolean statusAsc = true;
    private boolean agencytrackingAsc = true;

    /**
     * The comparators are shared statics but read keys through Row.getData, which uses the model
     * of the SortFilterModel that created each Row. ObjectUtils.compare with nullGreater true
     * orders null keys after all others, so ascending sorts put rows with a missing key last; keys
     * "B", null, "A" come out as A, B, null.
     */
    private static Comparator byCFDAASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();
            
            return ObjectUtils.compare(n1.getSubmittedDataRec().getCfdaNumber(),
                    n2.getSubmittedDataRec().getCfdaNumber(), true);
        }
    };

    /**
     * Descending swaps the operands and puts null keys first. Non-null keys therefore
     * come out in the exact reverse of the ascending order.
     */
    private static Comparator byCFDADSC = new Comparator() {

       @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();
            
            // With n1 and n2 swapped, the keys from the ascending example come out as null, B, A.
            return ObjectUtils.compare(n2.getSubmittedDataRec().getCfdaNumber(),
                    n1.getSubmittedDataRec().getCfdaNumber(), true);
        }
    };

    /**
     * The remaining pairs follow the CFDA pattern for the other columns, each reading one getter
     * of getSubmittedDataRec(); only the key differs.
     */
    private static Comparator byFundOppNumberASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getFundOppNumber(),
                    n2.getSubmittedDataRec().getFundOppNumber(), true);
        }
    };

    private static Comparator byFundOppNumberDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getFundOppNumber(),
                    n1.getSubmittedDataRec().getFundOppNumber(), true);
        }
    };
    
    private static Comparator byCompIdASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getCompetitionID(),
                    n2.getSubmittedDataRec().getCompetitionID(), true);
        }
    };

    private static Comparator byCompIdDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getCompetitionID(),
                    n1.getSubmittedDataRec().getCompetitionID(), true);
        }
    };

    private static Comparator byProcessIdASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getProcessID(),
                    n2.getSubmittedDataRec().getProcessID(), true);
        }
    };

    private static Comparator byProcessIdDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getProcessID(),
                    n1.getSubmittedDataRec().getProcessID(), true);
        }
    };

    private static Comparator byDateTimeReceivedASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getDateReceived(),
                    n2.getSubmittedDataRec().getDateReceived(), true);
        }
    };

    private static Comparator byDateTimeReceivedDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getDateReceived(),
                    n1.getSubmittedDataRec().getDateReceived(), true);
        }
    };
    
    private static Comparator byStatusASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getStatus(),
                    n2.getSubmittedDataRec().getStatus(), true);
        }
    };
    
    private static Comparator byStatusDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getStatus(),
                    n1.getSubmittedDataRec().getStatus(), true);
        }
    };
    
    private static Comparator byAgencytrackingASC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n1.getSubmittedDataRec().getAgencyTrackingNumber(),
                    n2.getSubmittedDataRec().getAgencyTrackingNumber(), true);
        }
    };
    
    private static Comparator byAgencytrackingDSC = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {

            Row r1 = (Row) o1;
            Row r2 = (Row) o2;

            SubmittedData n1 = (SubmittedData) r1.getData();
            SubmittedData n2 = (SubmittedData) r2.getData();

            return ObjectUtils.compare(n2.getSubmittedDataRec().getAgencyTrackingNumber(),
                    n1.getSubmittedDataRec().getAgencyTrackingNumber(), true);
        }
    };
    
    
    
    /**
     * Constructor.
     */
    public SortFilterModel() {

        // With null wrapped data the ListDataModel reports a row count of -1, so initializeRows
        // leaves rows null; sorting needs setWrappedData to be called with a list first.
        this( (ArrayList) null );
    }

    /**
     * Constructor.
     * 
     * @param data - The Object to wrap.  Usually an ArrayList.
     */
    public SortFilterModel(ArrayList data) {

        // model has to be assigned before setWrappedData, which hands the data to it and then
        // counts its rows.
        model = new ListDataModel();
        setWrappedData(data);
    }

    /**
     * Constructor.
     * 
     * @param model - The DataModel to decorate.
     */
    public SortFilterModel(DataModel model) {

        // rows is sized from the decorated model's count at this moment; later changes to that
        // model are not seen until setWrappedData is called on this wrapper.
        this.model = model;
        initializeRows();
    }

    /**
     * Sorts ascending when cfdaAsc is true and descending otherwise, then flips the flag.
     * Returning null as the JSF action outcome keeps the user on the same view. Arrays.sort on
     * objects is stable, so rows with equal keys keep the order left by the previous sort; for
     * example, sorting by date and then by status leaves each status group in date order.
     */
    public String sortByCFDA() {

        if (cfdaAsc) {
                Arrays.sort(rows, byCFDAASC);
                cfdaAsc = false;
        } else {
                Arrays.sort(rows, byCFDADSC);
                cfdaAsc = true;
        }
        return null;
    }

    /**
     * This uses the same toggle as sortByCFDA, keyed on getFundOppNumber and driven by
     * fundOppNumberAsc.
     */
    public String sortByFundOppNumber() {

        if (fundOppNumberAsc) {
                Arrays.sort(rows, byFundOppNumberASC);
                fundOppNumberAsc = false;
        } else {
                Arrays.sort(rows, byFundOppNumberDSC);
                fundOppNumberAsc = true;
        }
        return null;
    }
    
    public String sortByCompId() {

        if (compIdAsc) {
                Arrays.sort(rows, byCompIdASC);
                compIdAsc = false;
        } else {
                Arrays.sort(rows, byCompIdDSC);
                compIdAsc = true;
        }
        return null;
    }
    
    public String sortByProcessId() {

        if (processIdAsc) {
                Arrays.sort(rows, byProcessIdASC);
                processIdAsc = false;
        } else {
                Arrays.sort(rows, byProcessIdDSC);
                processIdAsc = true;
        }
        return null;
    }
    
    public String sortByDateTimeReceived() {

        if (dateTimeReceivedAsc) {
                Arrays.sort(rows, byDateTimeReceivedASC);
                dateTimeReceivedAsc = false;
        } else {
                Arrays.sort(rows, byDateTimeReceivedDSC);
                dateTimeReceivedAsc = true;
        }
        return null;
    }

    public String sortByStatus() {

        if (statusAsc) {
                Arrays.sort(rows, byStatusASC);
                statusAsc = false;
        } else {
                Arrays.sort(rows, byStatusDSC);
                statusAsc = true;
        }
        return null;
    }
    
    /**
     * This is the last of the toggles. Each sortBy reorders only rows, so the wrapped list and
     * getWrappedData keep their original order.
     */
    public String sortByAgencytracking() {

        if (agencytrackingAsc) {
                Arrays.sort(rows, byAgencytrackingASC);
                agencytrackingAsc = false;
        } else {
                Arrays.sort(rows, byAgencytrackingDSC);
                agencytrackingAsc = true;
        }
        return null;
    }
    
    // DataModel methods

    /* 
    * @see javax.faces.model.DataModel#setRowIndex(int)
    */
    @Override
    public void setRowIndex(int rowIndex) {

        // If the index is within the valid range, remap it.
        if ((rowIndex != -1) && (rowIndex < model.getRowCount())) {
            // Maps a display position to a wrapped index: if a sort left rows as [Row(2), Row(0),
            // Row(1)], setRowIndex(0) moves the wrapped model to 2, and getRowData then returns
            // the third list element.
            model.setRowIndex(rows[rowIndex].row);
        }
        else {
            // -1 (no current row) and positions at or past the row count go through unmapped, so
            // the wrapped model reports that no row is available.
            model.setRowIndex(rowIndex);
        }
    }

    /**
     * @see javax.faces.model.DataModel#isRowAvailable()
     */
    @Override
    public boolean isRowAvailable() {

        // Availability follows the wrapped model at the index that setRowIndex mapped to.
        return model.isRowAvailable();
    }

    /**
     * @see javax.faces.model.DataModel#getRowCount()
     */
    @Override
    public int getRowCount() {

        // setRowIndex compares positions against this count before indexing rows, so the two must
        // agree; they do right after initializeRows.
        return model.getRowCount();
    }

    /* 
     * @see javax.faces.model.DataModel#getRowData()
     */
    @Override
    public Object getRowData() {
        // No remapping is needed here because setRowIndex has already moved the wrapped model to
        // the mapped index.
        return model.getRowData();
    }

    /* 
     * @see javax.faces.model.DataModel#getRowIndex()
     */
    @Override
    public int getRowIndex() {

        // Returns the wrapped index, not the display position: in the example above, after
        // setRowIndex(0) this gives 2.
        return model.getRowIndex();
    }

    /* 
     * @see javax.faces.model.DataModel#getWrappedData()
     */
    @Override
    public Object getWrappedData() {

        return model.getWrappedData();
    }

    /* 
     * @see javax.faces.model.DataModel#setWrappedData(java.lang.Object)
     */
    @Override
    public void setWrappedData(Object data) {

        model.setWrappedData(data);
        // Rebuilding rows resets the display to natural order, but the direction flags keep their
        // values.
        initializeRows();
    }

    /* 
     * @see javax.faces.model.DataModel#addDataModelListener(javax.faces.model.DataModelListener)
     */
    @Override
    public void addDataModelListener(DataModelListener listener) {
        // Listeners are registered on the wrapped model, so events reach them from that model
        // rather than from this wrapper.
        model.addDataModelListener(listener);
    }

    /* 
     * @see javax.faces.model.DataModel#getDataModelListeners()
     */
    @Override
    public DataModelListener[] getDataModelListeners() {

        return model.getDataModelListeners();
    }

    /* 
     * @see javax.faces.model.DataModel#removeDataModelListener(javax.faces.model.DataModelListener)
     */
    @Override
    public void removeDataModelListener(DataModelListener listener) {

        model.removeDataModelListener(listener);
    }

    /**
     * Sets the initial value of the rows array to have each row index equal
     * its natural index.
     */
    private void initializeRows() {

        // A count of -1 means the wrapped model has no data or cannot tell its size, and the array
        // is then left as it was. Three rows give [Row(0), Row(1), Row(2)], so display order
        // equals list order until a sort runs.
        int rowCnt = model.getRowCount();

        // Make sure the model is returning valid data for this operation.
        if (rowCnt != -1) {

            // Create a new array to represent all the rows in this model.
            rows = new Row[rowCnt];

            // For each row in model, create a corresponding Row object
            for (int i = 0; i < rowCnt; i++) {
                rows[i] = new Row(i);
            }
        }
    }

    /**
     * @return the cfdaAsc
     */
    public boolean isCfdaAsc() {
        return cfdaAsc;
    }

    /**
     * @param cfdaAsc the cfdaAsc to set
     */
    public void setCfdaAsc(boolean cfdaAsc) {
        // Setting a flag only picks the direction of the next sortBy call; it does not re-sort the
        // rows.
        this.cfdaAsc = cfdaAsc;
    }

    /**
     * @return the fundOppNumberAsc
     */
    public boolean isFundOppNumberAsc() {
        return fundOppNumberAsc;
    }

    /**
     * @param fundOppNumberAsc the fundOppNumberAsc to set
     */
    public void setFundOppNumberAsc(boolean fundOppNumberAsc) {
        this.fundOppNumberAsc = fundOppNumberAsc;
    }

    /**
     * @return the compIdAsc
     */
    public boolean isCompIdAsc() {
        return compIdAsc;
    }

    /**
     * @param compIdAsc the compIdAsc to set
     */
    public void setCompIdAsc(boolean compIdAsc) {
        this.compIdAsc = compIdAsc;
    }

    /**
     * @return the processIdAsc
     */
    public boolean isProcessIdAsc() {
        return processIdAsc;
    }

    /**
     * @param processIdAsc the processIdAsc to set
     */
    public void setProcessIdAsc(boolean processIdAsc) {
        this.processIdAsc = processIdAsc;
    }
    
    /**
     * @return the agencytrackingAsc
     */
    public boolean isAgencytrackingAsc() {
        return agencytrackingAsc;
    }

    /**
     * @param agencytrackingAsc the agencytrackingAsc to set
     */
    public void setAgencytrackingAsc(boolean agencytrackingAsc) {
        this.agencytrackingAsc = agencytrackingAsc;
    }
    
    /**
     * @return the statusAsc
     */
    public boolean isStatusAsc() {
        return statusAsc;
    }

    /**
     * @param statusAsc the statusAsc to set
     */
    public void setStatusAsc(boolean statusAsc) {
        this.statusAsc = statusAsc;
    }

    /**
     * @return the dateTimeReceivedAsc
     */
    public boolean isDateTimeReceivedAsc() {
        return dateTimeReceivedAsc;
    }

    /**
     * @param dateTimeReceivedAsc the dateTimeReceivedAsc to set
     */
    public void setDateTimeReceivedAsc(boolean dateTimeReceivedAsc) {
        // Like the other flag setters, this does not re-sort; sortByDateTimeReceived reads the
        // flag on its next call and then flips it.
        this.dateTimeReceivedAsc = dateTimeReceivedAsc;
    }


}
