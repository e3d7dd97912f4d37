/*
 * Builds a PrimeFaces tree of agency codes for the current user and records the node the user
 * picks in the HTTP session. Construction runs loadData, which takes the starting agency from the
 * session or the logged-in user. It then either hangs every top-level agency under a
 * GrantsGovAdmin node or builds one agency directly under the root. For each agency, loadOneAgency
 * reads its group entries into maps and a code list, arrangeAgencies copies that list into a
 * queue, and getSubGroups drains the queue recursively into child nodes. agencyLevel or setLeftNav
 * later copy the selected node's level and name into session attributes.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.jsf.viewHelper.objects.NodeData;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.Group;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

 /**
 Builds the agency tree and sets the selected Agency level into the session attribute.
 */
public class SetAgencyLevelBean extends BaseBean{
  
  /**
   * The agency whose tree is being built. loadOneAgency replaces it on each call, and getSubGroups
   * reads its code to skip the agency's own entry.
   */
  private Agency agency;
  /**
   * Description text per code. "-description" entries are stored under the bare code, such as
   * Agency-KV-1, and "-AgencyCode" entries under their full keyfield. It is rebuilt for each
   * agency.
   */
  private Map<String,String> subGroupsMap;
  /**
   * Agency names keyed by bare code. Unlike the other maps it keeps entries across every
   * loadOneAgency call, so agencyLevel can look up a node from any loaded agency.
   */
  private Map<String, String> allAgencyNameMap = new HashMap();
  /**
   * Codes of the current agency, sorted case-insensitively. arrangeAgencies takes indexes from
   * this list, which it does not change.
   */
  private LinkedList<String> agencies = null;
  private TreeNode root= null;
  private String webUrl;
  private boolean leftNav = false;
  private String activityID;
  private  static final String GGADMIN = "GrantsGovAdmin";
  private TreeNode[] selectedNodes;
  /**
   * Field initializers run before the constructor body, so this session is already set when the
   * constructor calls loadData.
   */
  HttpSession session  = JsfUtil.getSession();
  /**
   * Working queue built by arrangeAgencies. getSubGroups removes entries from its head as it
   * places them.
   */
  LinkedList<String> sortedAgencies = null;
  private static final transient Logger log = Logger.getLogger(SetAgencyLevelBean.class.getName());

  public SetAgencyLevelBean()
  {
    super("gov.brivonia.jsf.messages");
    webUrl = SystemConfiguration.getString("ROOTURL");
    activityID = JsfUtil.getRequestParam("activityID");
    Timer timer = new Timer(); 
    timer.start();
    // root has no other value yet at this point, so the tree is built on every construction.
    if(root == null)
      loadData();
    timer.stop();
    log.debug("Time taken to loaddata="+timer.toMilliseconds());
  }

  /**
   * Recursive function that sets the hierarchy of the agency tree
   * @param orgCode the agency code with the hyphen
   * @param parentNode the parent node of the present code
   * Build the hierarchy of agency level and creates a TreeNode structure.
   *
   * Eg: KV,NIH,NIH-GM,NIH-GM-AB1.
   */
  private void getSubGroups(String orgCode,TreeNode parentNode)
  {
     String newCode = null;
     TreeNode newNode = null;
     String origCode = null;
     String origAgency = "Agency-"+agency.getCode();

     Iterator<String> it = sortedAgencies.iterator();
     // next() is never called, so the iterator only tests whether the queue still holds entries.
     // Each pass looks at the head with peek and removes it with poll once handled.
     while(it.hasNext())
     {
       // Reset on each pass because the recursion branch below extends origCode.
       origCode = orgCode;
       String nextAgency = sortedAgencies.peek();

       // The agency's own code is dropped without a node, since loadOneAgency already made that
       // node.
       if(nextAgency.equals(origAgency))
       {
         sortedAgencies.poll();         
         continue;
       }

       log.debug("node: "+nextAgency);
       // An entry no longer than the current prefix cannot descend from it, so this level ends and
       // control returns to the caller's level.
       if(nextAgency.length() <= origCode.length())
       {
         log.debug("breaking because of length");
         return;
       }
       // sepIndex is the character right after the prefix. With prefix Agency-KV-1 and entry
       // Agency-KV-10011, sepIndex is 11 and the char is '0', so the entry belongs to a sibling
       // and the method returns. With Agency-KV-1-2 the char is '-', so the entry is a child.
       int sepIndex = nextAgency.indexOf(origCode) + origCode.length();
       log.debug(nextAgency.charAt(sepIndex));
       // An entry with a space right after the prefix is dropped without a node.
       if(nextAgency.charAt(sepIndex) == ' ')
       {
         sortedAgencies.poll();         
         continue;
       }
       if(nextAgency.charAt(sepIndex) != '-')
       {
         log.debug("breaking as all children processed");
         return;
       }
       String subAgency = nextAgency.substring(sepIndex+1);
       // The text after the dash is split on dashes: one part means a direct child, more parts
       // mean a deeper descendant.
       String [] agencyInfo = subAgency.split("-");
       if(agencyInfo.length == 1)
       {
         newCode = origCode + "-" +agencyInfo[0];
         log.debug("inserting into: "+parentNode.getData());
         log.debug("data inserted: "+subGroupsMap.get(newCode));
         NodeData nodeData = new NodeData();

         // The level drops the Agency- prefix, so Agency-KV-1 gives KV-1. The label is the last
         // part plus the description, as in "1 - text".
         nodeData.setAgencyLevel(newCode.substring("Agency-".length(),newCode.length()));
         nodeData.setDisplayValue(agencyInfo[0] +" - "+fixAppostrophe(subGroupsMap.get(newCode)));
         newNode = new DefaultTreeNode(nodeData,parentNode);
         log.debug(newNode.getData());
         sortedAgencies.poll();         
         continue;
       }
       // For a deeper entry the prefix grows by its first part, and the call recurses with the
       // node made last at this level as parent. Agency-KV-1-2 thus lands under the KV-1 node
       // created just before it. The entry is not polled here, so the recursive call handles it.
       origCode = origCode + "-"+agencyInfo[0];
       getSubGroups(origCode,newNode);
     }

  }
  /*
    *@param s String that needs to be fixed
    *@return String Replaces the "'" with "\\'" which is the javascript code for it.
    */
  private String fixAppostrophe(String s)
  {
      // A null description shows as "Null Value". Otherwise each apostrophe gets a backslash, so
      // O'Neil becomes O\'Neil.
      if(s == null)
          return "Null Value";
      return s.replace("'","\\'");
  }

  /**
   * Reorders the sorted agency codes so that a parent code is placed
   * right before its sub-agency codes, following the tree structure.
   */
  private void arrangeAgencies()
  {
      sortedAgencies = new LinkedList<String>();
      sortedAgencies.addAll(agencies);
      Iterator<String> it = agencies.iterator();
      while(it.hasNext())
      {
          String record = it.next();
          // Get the index of the present code in the list which is already sorted
          int index = agencies.indexOf(record); 
          String recordWithDash = record+"-";
          int position = 0;
          Iterator<String> itr = sortedAgencies.iterator();
          while(itr.hasNext())
            {
                 String rec = itr.next();
                 // The first entry in the working copy that starts with the code plus a dash is
                 // its first descendant. If that descendant directly follows the code in the
                 // sorted list, nothing moves.
                 if(rec.startsWith(recordWithDash) )
                 {
                     int currentIndex = agencies.indexOf(rec);
                     if(currentIndex == index+1) 
                         break;
                     // Otherwise the code is inserted at the descendant's position, then the entry
                     // at the code's sorted index is removed. For Agency-KV, Agency-KV-A,
                     // Agency-KV-A&B, Agency-KV-A-1 ('&' sorts before '-'), the descendant of
                     // Agency-KV-A is at 3, not 2. The copy then becomes Agency-KV, Agency-KV-A&B,
                     // Agency-KV-A, Agency-KV-A-1.
                     sortedAgencies.add(position,record);
                     sortedAgencies.remove(index);
                     break;
                 }
                 position++;
             }
       }
  }

  /**
    * Builds the Tree structure of the agencies for the user's agency.
    * If the agency matches the system role, the tree starts at GrantsGovAdmin (Grants.gov) with every top-level agency below it.
    * Otherwise the tree is built for the user's agency only.
    */
  public void loadData()
  {
    GGUser ggUser = (GGUser) session.getAttribute("GGUSER");
    String orgCode = "";
    // originalAgency is set only on the first load. Later loads reuse it, so the starting agency
    // stays fixed even when currentAgency changes.
    if(session.getAttribute("originalAgency") != null)
     {
       orgCode = (String) session.getAttribute("originalAgency");
     }
     else
     {
         orgCode = ggUser.getAgencyCode();
         session.setAttribute("currentAgency",orgCode);
         session.setAttribute("originalAgency",orgCode);
     }

    if(orgCode.length() !=0 )
    {
        String sysRole = SystemConfiguration.getString("SYSROLE");
        log.debug("\n orgCode="+orgCode+"\n sysRole="+sysRole);
        // A code equal to the configured SYSROLE, ignoring case, is cleared so that the branch
        // below builds every agency.
        if( orgCode.equalsIgnoreCase(sysRole))
            orgCode="";
    }
    if(orgCode.length() ==0)
    {
      agency = new Agency(orgCode);
      Group group = new Group("Agency" + Group.separator + agency.getCode());
      List<TGroups> subGroups =  group.getLoadedGroups();
      Iterator<TGroups> groupIterator = subGroups.iterator();
      Map<String,String> topLevelAllAgencies = new HashMap<String,String>(); // This will have only the next level comming from grantsgovadmin eg KV,NIH,USDOL.
      while(groupIterator.hasNext())
      {
         TGroups tg = groupIterator.next();
         if(tg.getKeyfield().endsWith("-AgencyCode"))
         {
             int index = tg.getKeyfield().indexOf("-AgencyCode");
             String key = tg.getKeyfield().substring(0,index);
             String [] agencyInfo = key.split("-");
             // Only keys with exactly two parts, such as Agency-KV, are kept here. Deeper codes
             // are left to loadOneAgency.
             if(agencyInfo.length == 2)
             {
                topLevelAllAgencies.put(key, tg.getValue());
             }
         }
      }

      // Copying into a TreeMap orders the top-level entries by key, and that order sets the order
      // of their nodes.
      Map<String,String> topLevelAgencies = new TreeMap<String,String>(topLevelAllAgencies);

      root = new DefaultTreeNode("root",null);
      NodeData nodeData = new NodeData(); 
      nodeData.setAgencyLevel(GGADMIN);
      nodeData.setDisplayValue(GGADMIN+" - Grants.gov");
      TreeNode topNode = new DefaultTreeNode(nodeData,root);
      Timer timer = new Timer();
      timer.start();
      Iterator<String> topLevelItr = topLevelAgencies.keySet().iterator();
      while(topLevelItr.hasNext())
      {
       // Each value of a top-level -AgencyCode entry becomes the code for its own subtree under
       // the GrantsGovAdmin node.
       loadOneAgency(topLevelAgencies.get(topLevelItr.next()),topNode);
      }
      timer.stop();
      log.debug("Time taken in loadAllAGencies="+timer.toMilliseconds());
    }
    else
    {
      root = new DefaultTreeNode("root",null);
      loadOneAgency(orgCode,root);
    }
  }

  /**
    * This method creates the agency tree according to the "orgCode" selected.
    */
  public void loadOneAgency(String orgCode,TreeNode topNode)
  {
    // Resets agency and the per-agency maps, so in the all-agencies branch each call overwrites
    // the previous agency's state.
    agency = new Agency(orgCode);
    log.debug("building tree for orgCode= "+orgCode);
    Timer timer = new Timer();
    timer.start();
    Group group = new Group("Agency" + Group.separator + agency.getCode());
    List<TGroups> subGroups =  group.getLoadedGroups();
    timer.stop();
    log.debug("Time taken in loadOneAgency="+timer.toMilliseconds());

    subGroupsMap = new HashMap<String,String>();

    Map<String,String> agencyNameMap = new HashMap<String,String>();

    Iterator<TGroups> groupIterator = subGroups.iterator();
    agencies = new LinkedList<String>();
    List<String> allAgencies = new ArrayList<String>();
    while(groupIterator.hasNext())
    {
        TGroups tg = groupIterator.next();
        // Entries are routed by keyfield suffix. For example, Agency-KV-1-description stores its
        // value under Agency-KV-1.
        if(tg.getKeyfield().endsWith("-AgencyCode"))
        {
            int index = tg.getKeyfield().indexOf("-AgencyCode");
            String key = tg.getKeyfield().substring(0,index);
            allAgencies.add(key);
            subGroupsMap.put(tg.getKeyfield(),tg.getValue());
        }
        if(tg.getKeyfield().endsWith("-description"))
        {
            int index = tg.getKeyfield().indexOf("-description");
            String key = tg.getKeyfield().substring(0,index);
            subGroupsMap.put(key,tg.getValue());
        }
        if(tg.getKeyfield().endsWith("-AgencyName"))
        {
            int index = tg.getKeyfield().indexOf("-AgencyName");
            String key = tg.getKeyfield().substring(0,index);
            agencyNameMap.put(key,tg.getValue());
        }
    }
    allAgencyNameMap.putAll(agencyNameMap);
    log.debug(subGroupsMap.get("Agency-"+agency.getCode()));
    // arrangeAgencies works on this case-insensitive order.
    Collections.sort(allAgencies,String.CASE_INSENSITIVE_ORDER);
    agencies.addAll(allAgencies);
    arrangeAgencies();
    NodeData nodeData = new NodeData(); 
    nodeData.setAgencyLevel(agency.getCode());
    nodeData.setDisplayValue(agency.getCode()+"-"+fixAppostrophe(subGroupsMap.get("Agency-"+agency.getCode())) );
    TreeNode firstNode = new DefaultTreeNode(nodeData,topNode);
    // Descendants are built from the agency's prefixed code, with the agency's own node as their
    // parent.
    getSubGroups("Agency-"+agency.getCode(),firstNode);
  }


  public TreeNode getRoot()
  {
    List<TreeNode> children = new ArrayList<TreeNode>();
    children = root.getChildren();
    Iterator<TreeNode> itr = children.iterator();
    while(itr.hasNext())
        log.debug("Root Element= "+itr.next().getData());
    return root;
  }
  public void setRoot(TreeNode root)
  {
    this.root = root;
  }
 
  public TreeNode[] getSelectedNodes()
  { 
    return selectedNodes; 
  }

  public void setSelectedNodes(TreeNode[] selectedNodes)
  {
    this.selectedNodes = selectedNodes;
  }

  public void agencyLevel()
  {
      // Only the first selected node counts, and with none selected nothing changes.
      if(selectedNodes == null || selectedNodes.length == 0 || selectedNodes[0] == null)
        return;
      TreeNode node = selectedNodes[0];
      NodeData nodeData = (NodeData)node.getData();
      session.setAttribute("currentAgency",nodeData.getAgencyLevel());
        log.debug("AgencyName: "+allAgencyNameMap.get("Agency-"+nodeData.getAgencyLevel()));
        // A level with no -AgencyName entry yields null, and setting a session attribute to null
        // removes it.
        session.setAttribute("selectedAgencyName",allAgencyNameMap.get("Agency-"+nodeData.getAgencyLevel()));
      if(activityID != null)
       session.setAttribute("activityID",activityID);

  }

  public static void main(String...argv)
  {
  
    // Fills agencies with a fixed list of codes and calls getSubGroups from Agency-KV under a bare
    // root node.
    SetAgencyLevelBean bean = new SetAgencyLevelBean();
    String[] agencyiess = { "Agency-KV", "Agency-KV-02112009", "Agency-KV-03132009", "Agency-KV-1", "Agency-KV-1-2", "Agency-KV-1-3", "Agency-KV-10011", "Agency-KV-1015", "Agency-KV-10152010", "Agency-KV-111", "Agency-KV-111-1", "Agency-KV-111-1-11", "Agency-KV-111-1-112", "Agency-KV-111-1-112-1", "Agency-KV-2", "Agency-KV-2-1", "Agency-KV-2345", "Agency-KV-2727", "Agency-KV-333", "Agency-KV-AB1", "Agency-KV-AB1-KVAB1", "Agency-KV-AB1-KVAB2" };
    List l = new ArrayList();
    l = Arrays.asList(agencyiess);
    bean.agencies = new LinkedList<String>();
    bean.agencies.addAll(l);
    TreeNode rootNode = new DefaultTreeNode("Agency-KV",null);
    bean.getSubGroups("Agency-KV",rootNode);
  }

  public String getWebUrl()
  {
    return webUrl;
  }
  public void setWebUrl(String webUrl)
  {
    this.webUrl = webUrl;
  }

  public boolean isLeftNav()
  {
    return leftNav;
  }
  public void setLeftNav(boolean leftNav)
  {
    
    this.leftNav = leftNav;
      // Besides storing the flag, it applies the same selection to the session as agencyLevel.
      if(selectedNodes == null || selectedNodes.length == 0 || selectedNodes[0] == null)
        return;
      TreeNode node = selectedNodes[0];
      NodeData nodeData = (NodeData)node.getData();
      session.setAttribute("currentAgency",nodeData.getAgencyLevel());
        log.debug("AgencyName: "+allAgencyNameMap.get("Agency-"+nodeData.getAgencyLevel()));
        session.setAttribute("selectedAgencyName",allAgencyNameMap.get("Agency-"+nodeData.getAgencyLevel()));
        if(activityID != null)
         session.setAttribute("activityID",activityID);
    
  }

}
