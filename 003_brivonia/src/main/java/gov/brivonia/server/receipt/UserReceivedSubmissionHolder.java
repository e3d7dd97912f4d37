/*
 * Wraps a UserReceivedSubmission in a MessageObj so it can be passed as a message; pack and unpack
 * are empty, so no conversion happens.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;

public class UserReceivedSubmissionHolder extends MessageObj
{
   private UserReceivedSubmission userSub = null;
   
   public UserReceivedSubmissionHolder(UserReceivedSubmission usr)
   {
      super();
      userSub = usr;
   }

   public UserReceivedSubmission getUserReceivedSubmission()
   {
       return userSub;
   }
    
   public void pack() {}

   public void unpack() {}   
}
