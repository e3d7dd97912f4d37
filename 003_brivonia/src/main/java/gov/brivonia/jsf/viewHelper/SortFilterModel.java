/*
 * Presents a wrapped JSF DataModel in a chosen order without reordering the wrapped data: rows
 * holds one Row per wrapped index, and the sortBy methods reorder that array with per-column
 * comparators that read SubmittedData records. setRowIndex translates a view position through rows
 * into a wrapped index, and the other DataModel calls go straight to the wrapped model, so row
 * data, counts and listeners all come from it. Each column has its own direction flag, which a
 * sort call reads and then flips, so repeated calls on one column alternate between ascending and
 * descending. Replacing the data through setWrappedData rebuilds rows in the wrapped order.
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

public class SortFilterModel extends DataModel {

    /**
     * Owns the data and the current row index; every read and index change ends up here.
     */
    private DataModel model;
    /**
     * View order: rows[i].row is the wrapped index shown at position i. Stays null while the
     * wrapped model reports a row count of -1.
     */
    private Row[] rows;
    /**
     * True means the next sortByCFDA call sorts ascending. The flags below work the same way for
     * their own columns, each independent, so sorting one column leaves the next direction of the
     * others unchanged.
     */
    private boolean cfdaAsc = true;
    private boolean fundOppNumberAsc = true;
    private boolean compIdAsc = true;
    private boolean processIdAsc = true;
    private boolean dateTimeReceivedAsc = true;
    private boolean statusAsc = true;
    private boolean agencytrackingAsc = true;
    
    
    /**
     * With the last argument true, ObjectUtils.compare ranks a null value after any non-null one,
     * so ascending order puts rows without a CFDA number last. Each comparator casts both
     * arguments to Row and their data to SubmittedData, so the wrapped list must hold only
     * SubmittedData objects.
     */
    private static Comparator byCFDAASC = 
        new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getCfdaNumber(),
                    n2.getSubmittedDataRec().getCfdaNumber(), true);
        }
    };

    private static Comparator byCFDADSC = new Comparator() {
        // Descending order swaps the operands and sends rows whose key is null to the
        // front, the mirror of the ascending comparator.
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getCfdaNumber(),
                    n1.getSubmittedDataRec().getCfdaNumber(), true);
        }
    };

    /**
     * The remaining pairs repeat the CFDA pattern for other fields of the submitted record: the
     * ASC comparator passes the first row's value first, and the DSC one swaps them.
     */
    private static Comparator byFundOppNumberASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getFundOppNumber(),
                    n2.getSubmittedDataRec().getFundOppNumber(), true);
        }
    };

    private static Comparator byFundOppNumberDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getFundOppNumber(),
                    n1.getSubmittedDataRec().getFundOppNumber(), true);
        }
    };
    private static Comparator byCompIdASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getCompetitionID(),
                    n2.getSubmittedDataRec().getCompetitionID(), true);
        }
    };
    private static Comparator byCompIdDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getCompetitionID(),
                    n1.getSubmittedDataRec().getCompetitionID(), true);
        }
    };
    private static Comparator byProcessIdASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getProcessID(),
                    n2.getSubmittedDataRec().getProcessID(), true);
        }
    };

    private static Comparator byProcessIdDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getProcessID(),
                    n1.getSubmittedDataRec().getProcessID(), true);
        }
    };
    /**
     * Values compare by the natural ordering of their own type, which must be Comparable for
     * ObjectUtils.compare to work.
     */
    private static Comparator byDateTimeReceivedASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getDateReceived(),
                    n2.getSubmittedDataRec().getDateReceived(), true);
        }
    };

    private static Comparator byDateTimeReceivedDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getDateReceived(),
                    n1.getSubmittedDataRec().getDateReceived(), true);
        }
    };
    
    private static Comparator byStatusASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getStatus(),
                    n2.getSubmittedDataRec().getStatus(), true);
        }
    };
    private static Comparator byStatusDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getStatus(),
                    n1.getSubmittedDataRec().getStatus(), true);
        }
    };
    private static Comparator byAgencytrackingASC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n1.getSubmittedDataRec().getAgencyTrackingNumber(),
                    n2.getSubmittedDataRec().getAgencyTrackingNumber(), true);
        }
    };
    private static Comparator byAgencytrackingDSC = new Comparator() {
        public int compare(Object o1, Object o2) {
            Row r1 = (Row)o1;
            Row r2 = (Row)o2;
            
            SubmittedData n1 = (SubmittedData)r1.getData();
            SubmittedData n2 = (SubmittedData)r2.getData();
            return ObjectUtils.compare(n2.getSubmittedDataRec().getAgencyTrackingNumber(),
                    n1.getSubmittedDataRec().getAgencyTrackingNumber(), true);
        }
    };
    /**
     * A view position that remembers which wrapped row it stands for. As an inner class, each Row
     * reads through the model of the SortFilterModel that created it, which is what lets the
     * static comparators be shared by all instances.
     */
    private class Row {
        private int row;

        public Row(int row) {
            this.row = row;
        }

        public Object getData() {
            // Moves the wrapped model to this row to read it and then restores the previous index,
            // so comparing rows during a sort leaves the current selection where it was.
            int originalIndex = model.getRowIndex();
            model.setRowIndex(row);
            Object thisRowData = model.getRowData();
            model.setRowIndex(originalIndex);
            return thisRowData;
        }
    }

    /**
     * Wraps no data: a ListDataModel holding null reports -1 rows, so rows stays null until
     * setWrappedData supplies a list.
     */
    public SortFilterModel() {
        this((ArrayList)null);
    }

    /**
     * setWrappedData both hands the list to the new ListDataModel and builds rows in list order.
     */
    public SortFilterModel(ArrayList data) {
        model = new ListDataModel();
        setWrappedData(data);
    }

    /**
     * Wraps an existing model as it stands; rows starts in that model's current order.
     */
    public SortFilterModel(DataModel model) {
        this.model = model;
        initializeRows();
    }

    /**
     * Example: CFDA values B, A, null at wrapped indices 0, 1, 2 give rows 1, 0, 2 on the first
     * call and 2, 0, 1 on the second. Arrays.sort on objects is stable, so rows with equal keys
     * keep the order of the previous sort. Returning null keeps JSF on the current view, which
     * then renders in the new order.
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
     * Same toggle as sortByCFDA, keyed on getFundOppNumber.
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

    /**
     * Same toggle, keyed on getDateReceived.
     */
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
     * Same toggle, keyed on getAgencyTrackingNumber.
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


    /**
     * Maps a view position to its wrapped index through rows. -1, which deselects, and positions
     * at or beyond the row count pass through unchanged, which leaves the wrapped model with no
     * available row. Example: with rows 1, 0, 2, setRowIndex(0) selects wrapped row 1.
     */
    public void setRowIndex(int rowIndex)
    {
      if (rowIndex != -1 && rowIndex < model.getRowCount())
        model.setRowIndex(rows[rowIndex].row);
      else
        model.setRowIndex(rowIndex);
    }
  
    public boolean isRowAvailable()
    {
      return model.isRowAvailable();
    }
  
    public int getRowCount()
    {
      return model.getRowCount();
    }
  
    /**
     * Returns whichever row setRowIndex last selected in the wrapped model, so iteration by view
     * position follows the sorted order.
     */
    public Object getRowData()
    {
      return model.getRowData();
    }
  
    /**
     * Returns the wrapped model's index, which after setRowIndex is the mapped wrapped position
     * rather than the view position that was passed in.
     */
    public int getRowIndex()
    {
      return model.getRowIndex();
    }
  
    public Object getWrappedData()
    {
      return model.getWrappedData();
    }
  
    /**
     * Rows are rebuilt in the new data's order, dropping any earlier sort, but the direction flags
     * keep their values, so the next sort call on a column may start descending.
     */
    public void setWrappedData(Object data)
    {
      model.setWrappedData(data);
      initializeRows();
    }
  
    /**
     * Listeners register on the wrapped model, so the events they receive come from it.
     */
    public void addDataModelListener(DataModelListener listener)
    {
      model.addDataModelListener(listener);
    }
  
    public DataModelListener[] getDataModelListeners()
    {
      return model.getDataModelListeners();
    }
  
    public void removeDataModelListener(DataModelListener listener)
    {
      model.removeDataModelListener(listener);
    }
    
    /**
     * Builds the identity order 0 to n-1. A count of -1 means the wrapped model doesn't know its
     * size, and rows is then left as it was.
     */
    private void initializeRows()
    {
      int rowCnt = model.getRowCount();
  
      if (rowCnt != -1)
      {
        rows = new Row[rowCnt];
  
        for (int i = 0; i < rowCnt; i++)
        {
          rows[i] = new Row(i);
        }
      }
    }

    /**
     * These getters and setters let a page show or preset the direction the next sort call on each
     * column will use; true means ascending.
     */
    public boolean isCfdaAsc() {
        return cfdaAsc;
    }

    public void setCfdaAsc(boolean cfdaAsc) {
        this.cfdaAsc = cfdaAsc;
    }

    public boolean isFundOppNumberAsc() {
        return fundOppNumberAsc;
    }

    public void setFundOppNumberAsc(boolean fundOppNumberAsc) {
        this.fundOppNumberAsc = fundOppNumberAsc;
    }
    
    public boolean isCompIdAsc() {
        return compIdAsc;
    }
    
    public void setCompIdAsc(boolean compIdAsc) {
        this.compIdAsc = compIdAsc;
    }
    
    public boolean isProcessIdAsc() {
        return processIdAsc;
    }
    
    public void setProcessIdAsc(boolean processIdAsc) {
        this.processIdAsc = processIdAsc;
    }
    
    public boolean isAgencytrackingAsc() {
        return agencytrackingAsc;
    }

    public void setAgencytrackingAsc(boolean agencytrackingAsc) {
        this.agencytrackingAsc = agencytrackingAsc;
    }

    public boolean isStatusAsc() {
        return statusAsc;
    }

    public void setStatusAsc(boolean statusAsc) {
        this.statusAsc = statusAsc;
    }


    public boolean isDateTimeReceivedAsc() {
        return dateTimeReceivedAsc;
    }

    /**
     * Setting this before sortByDateTimeReceived picks that call's direction, and the call then
     * flips it.
     */
    public void setDateTimeReceivedAsc(boolean dateTimeReceivedAsc) {
        this.dateTimeReceivedAsc = dateTimeReceivedAsc;
    }
  
}
