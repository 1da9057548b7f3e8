/*
 * Holds two byte arrays as a mutable pair; the constructor and setters store the references they
 * are given without copying them.
 */
package com.pos.terminal.emv.tlv.ber;

public class BytePair {

   byte[] first;

   byte[] second;


   public BytePair( byte[] first, byte[] second) {
      this.first = first;
      this.second = second;
   }

   public byte[] getFirst() {
      return first;
   }

   public void setFirst(byte[] first) {
      this.first = first;
   }

   public byte[] getSecond() {
      return second;
   }

   public void setSecond(byte[] second) {
      this.second = second;
   }

}
