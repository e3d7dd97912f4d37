package gov.brivonia.server.ccr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The extract codes of a CCR line: A and 2 add the registration to the database only, 3 updates it, 1 deletes
 * it and 4 expires it in the database and the directory, other codes (letters) change nothing.
 */
public class CcrLineProcessorTest {

    /** Records "operation DUNS+4 name" for each call. */
    private static class Store implements CCRStore {
        final List<String> calls = new ArrayList<String>();

        public boolean add(CCRRecord r) {
            return calls.add("add " + r.getDunsplus() + " " + r.getBusinessName() + " " + r.getEBizEmail());
        }

        public void update(CCRRecord r) {
            calls.add("update " + r.getDunsplus() + " " + r.getBusinessName());
        }

        public void delete(CCRRecord r) {
            calls.add("delete " + r.getDunsplus());
        }

        public void expire(CCRRecord r) {
            calls.add("expire " + r.getDunsplus());
        }
    }

    @Test
    public void codesPickTheStores() {
        Store db = new Store();
        Store ldap = new Store();
        CcrLineProcessor p = new CcrLineProcessor(db, ldap);
        for (String code : new String[] {"A", "2", "3", "1", "4", "X"}) {
            String[] line = new String[127];
            Arrays.fill(line, "");
            line[0] = "123456789";
            line[1] = code;
            line[3] = code;
            line[6] = "Org " + code;
            line[126] = "poc@org.example";
            p.processValues(line);
        }
        assertEquals(Arrays.asList("add A Org A poc@org.example", "add 2 Org 2 poc@org.example", "update 3 Org 3", "delete 1", "expire 4"), db.calls);
        assertEquals(Arrays.asList("update 3 Org 3", "delete 1", "expire 4"), ldap.calls);
    }
}
