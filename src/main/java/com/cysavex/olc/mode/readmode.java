/*
 * Mutable holder filled field by field; each field stays null until its own setter runs.
 */
package com.cysavex.olc.mode;

/**
 * One read: the tag's TID and EPC as hex text.
 */
public class readmode {
  private String TIDNo;
  private String EPCNo;

  public void setTIDNo(String TIDNo) {
    this.TIDNo = TIDNo;
  }

  public void setEPCNo(String EPCNo) {
    this.EPCNo = EPCNo;
  }
}
