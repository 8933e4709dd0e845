/*
 * Names the optional settings an encoder can take: error correction, character set, sizes, margin
 * and per-format options.
 */
package app.barcode;

public enum EncodeHint {

  ERROR_CORRECTION,

  CHARACTER_SET,

  DATA_MATRIX_SHAPE,

  MIN_SIZE,

  MAX_SIZE,

  MARGIN,

  PDF417_COMPACT,

  PDF417_COMPACTION,

  PDF417_DIMENSIONS,

  AZTEC_LAYERS,

  QR_VERSION,

  GS1_FORMAT,
}
