// Stand-in for the Realtek DFU SDK model type com.realsil.sdk.dfu.model.Throughput (BaseDfuAdapter names the type only).
package com.realsil.sdk.dfu.model;

public class Throughput {
}
