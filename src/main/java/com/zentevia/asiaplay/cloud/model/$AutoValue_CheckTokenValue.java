/*
 * Immutable holder for five string values describing a checked token: account status, account id,
 * grant type, user name and territory. The constructor stores them once in public final fields,
 * and each accessor returns its field unchanged. equals, hashCode and toString work from the same
 * five fields, and all three accept nulls.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_CheckTokenValue extends CheckTokenValue {

  /**
   * Each of the five fields is set only by the constructor and may be null.
   */
  public final String accountStatus;

  public final String accountId;

  public final String grantType;

  public final String userName;

  public final String territory;

  public $AutoValue_CheckTokenValue(
      String accountStatus,
      String accountId,
      String grantType,
      String userName,
      String territory) {
    this.accountStatus = accountStatus;
    this.accountId = accountId;
    this.grantType = grantType;
    this.userName = userName;
    this.territory = territory;
  }

  /**
   * Each accessor names the JSON key for its value; grant_type and user_name use snake case, while
   * the other three keys match the Java names.
   */
  @SerializedName("accountStatus")
  @Override
  public String accountStatus() {
    return accountStatus;
  }

  @SerializedName("accountId")
  @Override
  public String accountId() {
    return accountId;
  }

  @SerializedName("grant_type")
  @Override
  public String grantType() {
    return grantType;
  }

  @SerializedName("user_name")
  @Override
  public String userName() {
    return userName;
  }

  @SerializedName("territory")
  @Override
  public String territory() {
    return territory;
  }

  @Override
  public String toString() {
    return "CheckTokenValue{"
         + "accountStatus=" + accountStatus + ", "
         + "accountId=" + accountId + ", "
         + "grantType=" + grantType + ", "
         + "userName=" + userName + ", "
         + "territory=" + territory
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any CheckTokenValue, not only this class, and reads the other side through its
    // accessors; two nulls count as equal, otherwise String.equals decides.
    if (o instanceof CheckTokenValue) {
      CheckTokenValue that = (CheckTokenValue) o;
      return (this.accountStatus == null ? that.accountStatus() == null : this.accountStatus.equals(that.accountStatus()))
           && (this.accountId == null ? that.accountId() == null : this.accountId.equals(that.accountId()))
           && (this.grantType == null ? that.grantType() == null : this.grantType.equals(that.grantType()))
           && (this.userName == null ? that.userName() == null : this.userName.equals(that.userName()))
           && (this.territory == null ? that.territory() == null : this.territory.equals(that.territory()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash, using 0 for null; int overflow simply wraps. For example, a null
    // accountStatus leaves 1000003 after the first step.
    int h = 1;
    h *= 1000003;
    h ^= (accountStatus == null) ? 0 : this.accountStatus.hashCode();
    h *= 1000003;
    h ^= (accountId == null) ? 0 : this.accountId.hashCode();
    h *= 1000003;
    h ^= (grantType == null) ? 0 : this.grantType.hashCode();
    h *= 1000003;
    h ^= (userName == null) ? 0 : this.userName.hashCode();
    h *= 1000003;
    h ^= (territory == null) ? 0 : this.territory.hashCode();
    return h;
  }

}
