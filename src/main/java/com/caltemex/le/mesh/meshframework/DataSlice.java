/*
 * Describes a region of a byte array by offset and length. It keeps the caller's array reference
 * and does no bounds checking, so offset and length may change independently of the array.
 */
package com.caltemex.le.mesh.meshframework;

class DataSlice {
    private byte[] data;
    private int offset;
    private int length;

    public DataSlice(byte[] data, int offset, int length){
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    public byte[] getData(){
        return this.data;
    }

    public int getOffset(){
        return this.offset;
    }

    public void setLength(int len){
        this.length = len;
    }

    public int getLength(){
        return this.length;
    }
}
