package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.db.IFSTransaction;

public class TransactableDAO {

    IFSTransaction transaction;
    private boolean flag2006;

    protected boolean isFlag2006() {
        return flag2006;
    }

    public TransactableDAO(boolean flag2006){
        this.flag2006 = flag2006;
    }
    
    public TransactableDAO(){
        
    }

    public TransactableDAO(IFSTransaction transaction) {
        this.transaction = transaction;
    }

    public IFSTransaction getTransaction() {
        return transaction;
    }

    /**
     * False when no transaction was given, as with the flag-only and no-argument constructors.
     * Otherwise the transaction decides.
     */
    public boolean inTransaction() {
        if (getTransaction() == null) {
            return false;
        } else {
            return getTransaction().inTransaction();
        }
    }
}
