/*
 * Holds one row of tsec_scu_user: two int ids and nine strings, starting at -1 and "" until set.
 * The eleven-argument constructor turns each null string into "" and runs every string through
 * StringUtils.checkStringLength with its column size; GenSecScuUserTable.processRecord builds
 * instances this way, and its update methods read the getters back out.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a scu_user row (table tsec_scu_user).
  * A user of a company. The password is kept as EncryptionUtil.encrypt makes it (the MD5 digest in
  * hex); active is Y or N.
  */
public class GenSecScuUser
      implements
         Cloneable   
{
   /**
    * Zero-length array that GenSecScuUserTable.process uses as the toArray template, so results
    * come back typed as GenSecScuUser[].
    */
   public static final GenSecScuUser[] EMPTY_ARRAY = new GenSecScuUser[0];

   /**
    * Same -1 and "" values that GenSecScuUserTable uses for NULL columns, so a fresh bean and a
    * row of NULLs read alike.
    */
   protected int m_userId = -1;
   protected int m_companyId = -1;
   protected String m_username = "";
   protected String m_password = "";
   protected String m_firstName = "";
   protected String m_lastName = "";
   protected String m_userEmail = "";
   protected String m_userPhone = "";
   protected String m_userFax = "";
   protected String m_userAddress = "";
   protected String m_active = "";

   public GenSecScuUser()
   {
   }

   public GenSecScuUser(
               int userId,
               int companyId,
               String username,
               String password,
               String firstName,
               String lastName,
               String userEmail,
               String userPhone,
               String userFax,
               String userAddress,
               String active
           )
   {
      m_userId = userId;
      m_companyId = companyId;
      // Each limit equals the varchar2 size of its column in tsec_scu_user: 255 for username,
      // password, first and last name and email, 100 for phone and fax, 2000 for address.
      m_username = StringUtils.checkStringLength((null==username) ? "" : username, 255);
      m_password = StringUtils.checkStringLength((null==password) ? "" : password, 255);
      m_firstName = StringUtils.checkStringLength((null==firstName) ? "" : firstName, 255);
      m_lastName = StringUtils.checkStringLength((null==lastName) ? "" : lastName, 255);
      m_userEmail = StringUtils.checkStringLength((null==userEmail) ? "" : userEmail, 255);
      m_userPhone = StringUtils.checkStringLength((null==userPhone) ? "" : userPhone, 100);
      m_userFax = StringUtils.checkStringLength((null==userFax) ? "" : userFax, 100);
      m_userAddress = StringUtils.checkStringLength((null==userAddress) ? "" : userAddress, 2000);
      // active is held to one character, the size of scu_active varchar2(1).
      m_active = StringUtils.checkStringLength((null==active) ? "" : active, 1);
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getUsername()
   {
      return m_username;
   }

   public void setUsername(String username)
   {
      // Setters skip the constructor's null-to-empty step and pass the value straight to the
      // length check.
      m_username = StringUtils.checkStringLength(username, 255);
   }

   public String getPassword()
   {
      return m_password;
   }

   public void setPassword(String password)
   {
      // The value is stored as given; no hashing happens in this class.
      m_password = StringUtils.checkStringLength(password, 255);
   }

   public String getFirstName()
   {
      return m_firstName;
   }

   public void setFirstName(String firstName)
   {
      m_firstName = StringUtils.checkStringLength(firstName, 255);
   }

   public String getLastName()
   {
      return m_lastName;
   }

   public void setLastName(String lastName)
   {
      m_lastName = StringUtils.checkStringLength(lastName, 255);
   }

   public String getUserEmail()
   {
      return m_userEmail;
   }

   public void setUserEmail(String userEmail)
   {
      m_userEmail = StringUtils.checkStringLength(userEmail, 255);
   }

   public String getUserPhone()
   {
      return m_userPhone;
   }

   public void setUserPhone(String userPhone)
   {
      m_userPhone = StringUtils.checkStringLength(userPhone, 100);
   }

   public String getUserFax()
   {
      return m_userFax;
   }

   public void setUserFax(String userFax)
   {
      m_userFax = StringUtils.checkStringLength(userFax, 100);
   }

   public String getUserAddress()
   {
      return m_userAddress;
   }

   public void setUserAddress(String userAddress)
   {
      m_userAddress = StringUtils.checkStringLength(userAddress, 2000);
   }

   public String getActive()
   {
      return m_active;
   }

   public void setActive(String active)
   {
      m_active = StringUtils.checkStringLength(active, 1);
   }


   public String toString()
   {
      // The password field is never printed; a fixed run of asterisks stands in, so the output
      // shows nothing of the stored value.
      return ("<== object 'GenSecScuUser'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_username = '" + m_username + "'\n"
               + "    m_password = '********'\n"
               + "    m_firstName = '" + m_firstName + "'\n"
               + "    m_lastName = '" + m_lastName + "'\n"
               + "    m_userEmail = '" + m_userEmail + "'\n"
               + "    m_userPhone = '" + m_userPhone + "'\n"
               + "    m_userFax = '" + m_userFax + "'\n"
               + "    m_userAddress = '" + m_userAddress + "'\n"
               + "    m_active = '" + m_active + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone copies fields one by one; all are ints or immutable Strings, so the copy
      // shares nothing that can change.
      return ((GenSecScuUser)super.clone());
   }

}
