/*
 * Supplies two sets of fixed integers and nothing else: 303 int constants, INDEX_1 to INDEX_303,
 * whose values all lie between 0 and 62, and 128 int arrays, IDS_1 to IDS_128, filled with
 * hexadecimal literals. No member here reads another, so any pairing of an INDEX value with a
 * position in an array is made only by the code that reads them. The INDEX constants are
 * compile-time constants that each caller copies in when it is compiled. The arrays are built
 * once, when the class is initialized, and then shared by every reader. An INDEX value only means
 * something as a position, so moving an element inside an array changes what every index into that
 * array reads.
 */
package unnamed;

/**
 * All members are static, so the class carries no per-instance state, and final blocks
 * subclassing. Reading any IDS array triggers class initialization, which allocates all 128 arrays
 * in declaration order. Reading only INDEX constants does not trigger it, because their values are
 * copied into the caller at compile time.
 */
public final class ResourceIds {
    /**
     * Each INDEX constant is a primitive static final int with a literal initializer, which makes
     * it a compile-time constant that javac copies into every class that uses it. A changed value
     * here reaches a caller only after that caller is compiled again; a caller that is not
     * recompiled keeps the old number. Values repeat freely, so two constants with equal values
     * say nothing about which array either one is meant for.
     */
    public static final int INDEX_1 = 17;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 0;
    public static final int INDEX_4 = 33;
    public static final int INDEX_5 = 18;
    public static final int INDEX_6 = 3;
    public static final int INDEX_7 = 1;
    public static final int INDEX_8 = 34;
    public static final int INDEX_9 = 19;
    public static final int INDEX_10 = 0;
    public static final int INDEX_11 = 4;
    public static final int INDEX_12 = 35;
    public static final int INDEX_13 = 20;
    public static final int INDEX_14 = 1;
    public static final int INDEX_15 = 5;
    public static final int INDEX_16 = 0;
    /**
     * INDEX_16 and INDEX_17 both hold 0, as do INDEX_3, INDEX_10 and many later constants. Zero is
     * a valid position in every array here except IDS_4, which has no elements.
     */
    public static final int INDEX_17 = 0;
    public static final int INDEX_18 = 36;
    public static final int INDEX_19 = 21;
    public static final int INDEX_20 = 6;
    public static final int INDEX_21 = 1;
    public static final int INDEX_22 = 0;
    public static final int INDEX_23 = 1;
    public static final int INDEX_24 = 37;
    public static final int INDEX_25 = 22;
    public static final int INDEX_26 = 0;
    public static final int INDEX_27 = 7;
    public static final int INDEX_28 = 2;
    public static final int INDEX_29 = 38;
    public static final int INDEX_30 = 0;
    public static final int INDEX_31 = 23;
    public static final int INDEX_32 = 1;
    public static final int INDEX_33 = 8;
    public static final int INDEX_34 = 0;
    public static final int INDEX_35 = 3;
    public static final int INDEX_36 = 39;
    public static final int INDEX_37 = 1;
    public static final int INDEX_38 = 24;
    public static final int INDEX_39 = 2;
    public static final int INDEX_40 = 9;
    public static final int INDEX_41 = 1;
    public static final int INDEX_42 = 4;
    public static final int INDEX_43 = 40;
    public static final int INDEX_44 = 2;
    public static final int INDEX_45 = 25;
    public static final int INDEX_46 = 3;
    public static final int INDEX_47 = 10;
    public static final int INDEX_48 = 5;
    public static final int INDEX_49 = 41;
    public static final int INDEX_50 = 3;
    public static final int INDEX_51 = 26;
    public static final int INDEX_52 = 4;
    public static final int INDEX_53 = 11;
    public static final int INDEX_54 = 0;
    public static final int INDEX_55 = 0;
    public static final int INDEX_56 = 6;
    /**
     * INDEX_57 is the first constant above 41, so it is out of range for every array with 42 or
     * fewer entries. For example, IDS_26 holds exactly 42 values at positions 0 to 41, so
     * IDS_26[INDEX_57] throws ArrayIndexOutOfBoundsException, while IDS_35[INDEX_57] reads the
     * forty-third element of that array.
     */
    public static final int INDEX_57 = 42;
    public static final int INDEX_58 = 4;
    public static final int INDEX_59 = 27;
    public static final int INDEX_60 = 5;
    public static final int INDEX_61 = 12;
    public static final int INDEX_62 = 1;
    public static final int INDEX_63 = 7;
    public static final int INDEX_64 = 43;
    public static final int INDEX_65 = 5;
    public static final int INDEX_66 = 28;
    public static final int INDEX_67 = 6;
    public static final int INDEX_68 = 13;
    public static final int INDEX_69 = 2;
    public static final int INDEX_70 = 0;
    public static final int INDEX_71 = 8;
    public static final int INDEX_72 = 44;
    public static final int INDEX_73 = 6;
    public static final int INDEX_74 = 29;
    public static final int INDEX_75 = 7;
    public static final int INDEX_76 = 14;
    public static final int INDEX_77 = 9;
    public static final int INDEX_78 = 45;
    public static final int INDEX_79 = 7;
    public static final int INDEX_80 = 30;
    public static final int INDEX_81 = 8;
    public static final int INDEX_82 = 15;
    public static final int INDEX_83 = 0;
    public static final int INDEX_84 = 10;
    public static final int INDEX_85 = 46;
    public static final int INDEX_86 = 8;
    public static final int INDEX_87 = 31;
    public static final int INDEX_88 = 9;
    public static final int INDEX_89 = 16;
    public static final int INDEX_90 = 1;
    public static final int INDEX_91 = 0;
    public static final int INDEX_92 = 12;
    public static final int INDEX_93 = 47;
    public static final int INDEX_94 = 9;
    public static final int INDEX_95 = 32;
    public static final int INDEX_96 = 10;
    public static final int INDEX_97 = 19;
    public static final int INDEX_98 = 2;
    public static final int INDEX_99 = 1;
    public static final int INDEX_100 = 14;
    public static final int INDEX_101 = 48;
    public static final int INDEX_102 = 10;
    public static final int INDEX_103 = 33;
    public static final int INDEX_104 = 11;
    public static final int INDEX_105 = 20;
    public static final int INDEX_106 = 2;
    public static final int INDEX_107 = 49;
    public static final int INDEX_108 = 11;
    public static final int INDEX_109 = 34;
    public static final int INDEX_110 = 12;
    public static final int INDEX_111 = 3;
    public static final int INDEX_112 = 0;
    public static final int INDEX_113 = 50;
    public static final int INDEX_114 = 35;
    public static final int INDEX_115 = 15;
    public static final int INDEX_116 = 0;
    public static final int INDEX_117 = 0;
    public static final int INDEX_118 = 4;
    public static final int INDEX_119 = 51;
    public static final int INDEX_120 = 0;
    public static final int INDEX_121 = 36;
    public static final int INDEX_122 = 16;
    public static final int INDEX_123 = 1;
    public static final int INDEX_124 = 5;
    public static final int INDEX_125 = 0;
    /**
     * INDEX_126 holds 52. No INDEX constant holds 53 or 54, so the next larger value in the block
     * is 55, in INDEX_132.
     */
    public static final int INDEX_126 = 52;
    public static final int INDEX_127 = 1;
    public static final int INDEX_128 = 37;
    public static final int INDEX_129 = 2;
    public static final int INDEX_130 = 6;
    public static final int INDEX_131 = 1;
    public static final int INDEX_132 = 55;
    public static final int INDEX_133 = 2;
    public static final int INDEX_134 = 39;
    public static final int INDEX_135 = 0;
    public static final int INDEX_136 = 7;
    public static final int INDEX_137 = 2;
    public static final int INDEX_138 = 56;
    public static final int INDEX_139 = 3;
    public static final int INDEX_140 = 40;
    public static final int INDEX_141 = 1;
    public static final int INDEX_142 = 8;
    public static final int INDEX_143 = 3;
    public static final int INDEX_144 = 57;
    public static final int INDEX_145 = 4;
    public static final int INDEX_146 = 41;
    public static final int INDEX_147 = 0;
    public static final int INDEX_148 = 2;
    public static final int INDEX_149 = 9;
    public static final int INDEX_150 = 4;
    public static final int INDEX_151 = 58;
    public static final int INDEX_152 = 5;
    public static final int INDEX_153 = 1;
    public static final int INDEX_154 = 3;
    public static final int INDEX_155 = 5;
    public static final int INDEX_156 = 59;
    public static final int INDEX_157 = 6;
    public static final int INDEX_158 = 0;
    public static final int INDEX_159 = 4;
    public static final int INDEX_160 = 0;
    public static final int INDEX_161 = 6;
    public static final int INDEX_162 = 60;
    public static final int INDEX_163 = 7;
    public static final int INDEX_164 = 1;
    public static final int INDEX_165 = 6;
    public static final int INDEX_166 = 1;
    public static final int INDEX_167 = 7;
    public static final int INDEX_168 = 61;
    public static final int INDEX_169 = 8;
    public static final int INDEX_170 = 2;
    public static final int INDEX_171 = 7;
    public static final int INDEX_172 = 2;
    public static final int INDEX_173 = 8;
    /**
     * INDEX_174 holds 62, the largest value of any INDEX constant. The arrays with at least 63
     * entries (IDS_18 with 127, IDS_35 with 110, IDS_36 with 91, IDS_38 with 112, IDS_60 with 68
     * and IDS_118 with 63) accept every INDEX constant as a position. IDS_118 fits exactly, since
     * its last index is 62.
     */
    public static final int INDEX_174 = 62;
    public static final int INDEX_175 = 9;
    public static final int INDEX_176 = 3;
    public static final int INDEX_177 = 0;
    public static final int INDEX_178 = 8;
    public static final int INDEX_179 = 3;
    public static final int INDEX_180 = 9;
    public static final int INDEX_181 = 10;
    public static final int INDEX_182 = 4;
    public static final int INDEX_183 = 1;
    public static final int INDEX_184 = 9;
    public static final int INDEX_185 = 0;
    public static final int INDEX_186 = 4;
    public static final int INDEX_187 = 10;
    public static final int INDEX_188 = 0;
    public static final int INDEX_189 = 11;
    public static final int INDEX_190 = 5;
    public static final int INDEX_191 = 2;
    public static final int INDEX_192 = 1;
    public static final int INDEX_193 = 5;
    public static final int INDEX_194 = 11;
    public static final int INDEX_195 = 1;
    public static final int INDEX_196 = 6;
    public static final int INDEX_197 = 0;
    public static final int INDEX_198 = 2;
    public static final int INDEX_199 = 6;
    public static final int INDEX_200 = 12;
    public static final int INDEX_201 = 2;
    public static final int INDEX_202 = 1;
    public static final int INDEX_203 = 3;
    public static final int INDEX_204 = 9;
    public static final int INDEX_205 = 13;
    public static final int INDEX_206 = 3;
    public static final int INDEX_207 = 2;
    public static final int INDEX_208 = 4;
    public static final int INDEX_209 = 10;
    public static final int INDEX_210 = 14;
    public static final int INDEX_211 = 0;
    public static final int INDEX_212 = 3;
    public static final int INDEX_213 = 5;
    public static final int INDEX_214 = 15;
    public static final int INDEX_215 = 0;
    public static final int INDEX_216 = 1;
    public static final int INDEX_217 = 4;
    public static final int INDEX_218 = 6;
    public static final int INDEX_219 = 16;
    public static final int INDEX_220 = 1;
    public static final int INDEX_221 = 5;
    public static final int INDEX_222 = 7;
    public static final int INDEX_223 = 17;
    public static final int INDEX_224 = 0;
    public static final int INDEX_225 = 2;
    public static final int INDEX_226 = 0;
    public static final int INDEX_227 = 6;
    public static final int INDEX_228 = 8;
    public static final int INDEX_229 = 0;
    public static final int INDEX_230 = 18;
    public static final int INDEX_231 = 1;
    public static final int INDEX_232 = 3;
    public static final int INDEX_233 = 1;
    public static final int INDEX_234 = 7;
    public static final int INDEX_235 = 9;
    public static final int INDEX_236 = 1;
    public static final int INDEX_237 = 19;
    public static final int INDEX_238 = 2;
    public static final int INDEX_239 = 4;
    public static final int INDEX_240 = 2;
    public static final int INDEX_241 = 8;
    public static final int INDEX_242 = 10;
    public static final int INDEX_243 = 2;
    public static final int INDEX_244 = 20;
    public static final int INDEX_245 = 3;
    public static final int INDEX_246 = 5;
    public static final int INDEX_247 = 9;
    public static final int INDEX_248 = 11;
    public static final int INDEX_249 = 3;
    public static final int INDEX_250 = 21;
    public static final int INDEX_251 = 4;
    public static final int INDEX_252 = 6;
    public static final int INDEX_253 = 12;
    public static final int INDEX_254 = 4;
    public static final int INDEX_255 = 22;
    public static final int INDEX_256 = 5;
    public static final int INDEX_257 = 7;
    public static final int INDEX_258 = 0;
    public static final int INDEX_259 = 13;
    public static final int INDEX_260 = 5;
    public static final int INDEX_261 = 23;
    public static final int INDEX_262 = 6;
    public static final int INDEX_263 = 8;
    public static final int INDEX_264 = 1;
    public static final int INDEX_265 = 14;
    public static final int INDEX_266 = 6;
    public static final int INDEX_267 = 24;
    public static final int INDEX_268 = 7;
    public static final int INDEX_269 = 9;
    public static final int INDEX_270 = 2;
    public static final int INDEX_271 = 15;
    public static final int INDEX_272 = 7;
    public static final int INDEX_273 = 25;
    public static final int INDEX_274 = 10;
    public static final int INDEX_275 = 3;
    public static final int INDEX_276 = 16;
    public static final int INDEX_277 = 26;
    public static final int INDEX_278 = 11;
    public static final int INDEX_279 = 4;
    public static final int INDEX_280 = 17;
    public static final int INDEX_281 = 27;
    public static final int INDEX_282 = 0;
    public static final int INDEX_283 = 12;
    public static final int INDEX_284 = 5;
    public static final int INDEX_285 = 18;
    public static final int INDEX_286 = 28;
    public static final int INDEX_287 = 1;
    public static final int INDEX_288 = 13;
    public static final int INDEX_289 = 0;
    public static final int INDEX_290 = 6;
    public static final int INDEX_291 = 19;
    public static final int INDEX_292 = 29;
    public static final int INDEX_293 = 14;
    public static final int INDEX_294 = 10;
    public static final int INDEX_295 = 20;
    public static final int INDEX_296 = 30;
    public static final int INDEX_297 = 15;
    public static final int INDEX_298 = 0;
    public static final int INDEX_299 = 11;
    public static final int INDEX_300 = 31;
    public static final int INDEX_301 = 16;
    public static final int INDEX_302 = 1;
    /**
     * INDEX_303 closes the constant block with 32. Like the rest, it is only a number and names no
     * array, so a caller that pairs it with an array of fewer than 33 entries, such as IDS_1 with
     * 29, fails at run time rather than at compile time.
     */
    public static final int INDEX_303 = 32;
    /**
     * Each IDS field is public, static and final. Final fixes the reference, not the elements, so
     * a write such as IDS_1[0] = x from any code changes the value that every later reader sees.
     * The C-style declarator int IDS_1[] gives the same type as int[] IDS_1. IDS_1 holds 29 values
     * in ascending order at positions 0 to 28. INDEX_1 (17) selects 0x7f040207, while INDEX_4 (33)
     * is past the end.
     */
    public static final int IDS_1[] = new int[] {
        0x7f040041,
        0x7f040048,
        0x7f040049,
        0x7f04011b,
        0x7f04011c,
        0x7f04011d,
        0x7f04011e,
        0x7f04011f,
        0x7f040120,
        0x7f04016f,
        0x7f040180,
        0x7f040181,
        0x7f04019a,
        0x7f0401f4,
        0x7f0401fb,
        0x7f040203,
        0x7f040204,
        0x7f040207,
        0x7f040214,
        0x7f040226,
        0x7f040298,
        0x7f0402dd,
        0x7f04030b,
        0x7f040314,
        0x7f040315,
        0x7f040385,
        0x7f040388,
        0x7f0403e8,
        0x7f0403f2
    };
    /**
     * IDS_2 has a single element, 0x10100b3, so only position 0 is valid. The same value opens
     * IDS_40 and IDS_62, but each is a separately created array object, so a write to one leaves
     * the others unchanged.
     */
    public static final int IDS_2[] = new int[] {
        0x10100b3
    };
    /**
     * IDS_3 holds only 0x101013f. That value sits at position 0 in IDS_25 but at position 11 in
     * IDS_35 and IDS_38, 9 in IDS_36 and 3 in IDS_121, so the same value can need a different
     * index in each array.
     */
    public static final int IDS_3[] = new int[] {
        0x101013f
    };
    /**
     * IDS_4 is an empty array of length 0. A loop over it runs zero times, and any index at all,
     * including 0, throws ArrayIndexOutOfBoundsException. It is a distinct object, so an identity
     * comparison with another new int[0] yields false.
     */
    public static final int IDS_4[] = new int[0];
    /**
     * IDS_5 has six ascending values. Five of them (0x7f040041, 0x7f040048, 0x7f0401f4, 0x7f040388
     * and 0x7f0403f2) also occur in IDS_1, and only 0x7f0400f4 does not. Their positions differ:
     * 0x7f0401f4 is IDS_5[3] but IDS_1[13].
     */
    public static final int IDS_5[] = new int[] {
        0x7f040041,
        0x7f040048,
        0x7f0400f4,
        0x7f0401f4,
        0x7f040388,
        0x7f0403f2
    };
    public static final int IDS_6[] = new int[] {
        0x7f0401ad,
        0x7f04021a
    };
    public static final int IDS_7[] = new int[] {
        0x10100f2,
        0x7f0400ae,
        0x7f0400af,
        0x7f04028c,
        0x7f04028d,
        0x7f0402d9,
        0x7f040352,
        0x7f040359
    };
    /**
     * IDS_8 and IDS_109 hold the same six values in the same order, but they are two separately
     * created arrays. Arrays.equals on them returns true while == returns false, and changing an
     * element of one does not change the other.
     */
    public static final int IDS_8[] = new int[] {
        0x101011c,
        0x1010194,
        0x1010195,
        0x1010196,
        0x101030c,
        0x101030d
    };
    /**
     * IDS_9 holds 0x10100d0 and 0x1010199. IDS_110 holds 0x1010199 alone, and IDS_10 begins with
     * it, so that value is IDS_9[1] but IDS_10[0] and IDS_110[0].
     */
    public static final int IDS_9[] = new int[] {
        0x10100d0,
        0x1010199
    };
    public static final int IDS_10[] = new int[] {
        0x1010199,
        0x1010449,
        0x101044a,
        0x101044b
    };
    /**
     * IDS_11 has 8 entries, three starting 0x10 and five starting 0x7f04. 0x7f04019a sits at
     * position 3 here, against position 12 in IDS_1.
     */
    public static final int IDS_11[] = new int[] {
        0x10100d4,
        0x101048f,
        0x1010540,
        0x7f04019a,
        0x7f0401ae,
        0x7f040282,
        0x7f040283,
        0x7f04037d
    };
    public static final int IDS_12[] = new int[] {
        0x7f040377,
        0x7f040378,
        0x7f04037a,
        0x7f04037b
    };
    public static final int IDS_13[] = new int[] {
        0x7f04027f,
        0x7f040280
    };
    public static final int IDS_14[] = new int[] {
        0x1010119,
        0x7f04036e,
        0x7f0403e6,
        0x7f0403e7
    };
    public static final int IDS_15[] = new int[] {
        0x1010142,
        0x7f0403e1,
        0x7f0403e2,
        0x7f0403e3
    };
    public static final int IDS_16[] = new int[] {
        0x1010034,
        0x101016d,
        0x101016e,
        0x101016f,
        0x1010170,
        0x1010392,
        0x1010393
    };
    /**
     * IDS_17 has 21 entries. Its last four (0x7f0401e0, 0x7f0401e9, 0x7f0403b5 and 0x7f0403d1) are
     * also the last four of the 16-entry IDS_116. They sit at positions 17 to 20 here and 12 to 15
     * there.
     */
    public static final int IDS_17[] = new int[] {
        0x1010034,
        0x7f04003a,
        0x7f04003b,
        0x7f04003c,
        0x7f04003d,
        0x7f04003e,
        0x7f040189,
        0x7f04018a,
        0x7f04018b,
        0x7f04018c,
        0x7f04018e,
        0x7f04018f,
        0x7f040190,
        0x7f040191,
        0x7f0401c8,
        0x7f0401e0,
        0x7f0401e9,
        0x7f04023f,
        0x7f040285,
        0x7f0403b5,
        0x7f0403d1
    };
    /**
     * IDS_18 is the longest array, with 127 entries at positions 0 to 126. It holds two values
     * starting 0x10100 followed by 125 values starting 0x7f04, in ascending order. Because no
     * INDEX constant exceeds 62, each of them is a valid position here. The run skips 0x7f04000d
     * between 0x7f04000c and 0x7f04000e; that value appears in IDS_81 instead.
     */
    public static final int IDS_18[] = new int[] {
        0x1010057,
        0x10100ae,
        0x7f040000,
        0x7f040001,
        0x7f040002,
        0x7f040003,
        0x7f040004,
        0x7f040005,
        0x7f040006,
        0x7f040007,
        0x7f040008,
        0x7f040009,
        0x7f04000a,
        0x7f04000b,
        0x7f04000c,
        0x7f04000e,
        0x7f04000f,
        0x7f040010,
        0x7f040011,
        0x7f040012,
        0x7f040013,
        0x7f040014,
        0x7f040015,
        0x7f040016,
        0x7f040017,
        0x7f040018,
        0x7f040019,
        0x7f04001a,
        0x7f04001b,
        0x7f04001c,
        0x7f04001d,
        0x7f04001e,
        0x7f04001f,
        0x7f040020,
        0x7f040024,
        0x7f040027,
        0x7f040028,
        0x7f040029,
        0x7f04002a,
        0x7f040039,
        0x7f040094,
        0x7f0400a7,
        0x7f0400a8,
        0x7f0400a9,
        0x7f0400aa,
        0x7f0400ab,
        0x7f0400b1,
        0x7f0400b2,
        0x7f0400c1,
        0x7f0400ca,
        0x7f0400fc,
        0x7f0400fd,
        0x7f0400fe,
        0x7f0400ff,
        0x7f040100,
        0x7f040101,
        0x7f040102,
        0x7f040109,
        0x7f04010a,
        0x7f040111,
        0x7f04012a,
        0x7f04017d,
        0x7f04017e,
        0x7f04017f,
        0x7f040182,
        0x7f040184,
        0x7f040193,
        0x7f040194,
        0x7f040196,
        0x7f040197,
        0x7f040198,
        0x7f040203,
        0x7f040212,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f04028f,
        0x7f040290,
        0x7f040291,
        0x7f040292,
        0x7f040293,
        0x7f040294,
        0x7f040295,
        0x7f040296,
        0x7f0402f2,
        0x7f0402f3,
        0x7f0402f4,
        0x7f04030a,
        0x7f04030c,
        0x7f040318,
        0x7f04031c,
        0x7f04031d,
        0x7f04031e,
        0x7f04033d,
        0x7f040340,
        0x7f040341,
        0x7f040342,
        0x7f04036a,
        0x7f04036b,
        0x7f040392,
        0x7f0403c0,
        0x7f0403c2,
        0x7f0403c3,
        0x7f0403c4,
        0x7f0403c6,
        0x7f0403c7,
        0x7f0403c8,
        0x7f0403c9,
        0x7f0403cc,
        0x7f0403cd,
        0x7f0403f4,
        0x7f0403f5,
        0x7f0403f6,
        0x7f0403f7,
        0x7f040417,
        0x7f040420,
        0x7f040421,
        0x7f040422,
        0x7f040423,
        0x7f040424,
        0x7f040425,
        0x7f040426,
        0x7f040427,
        0x7f040428,
        0x7f040429
    };
    public static final int IDS_19[] = new int[] {
        0x7f040042,
        0x7f04004c,
        0x7f04004e,
        0x7f040205,
        0x7f0402bb,
        0x7f0402e1,
        0x7f040416
    };
    public static final int IDS_20[] = new int[] {
        0x1010139,
        0x7f0401f9,
        0x7f040215,
        0x7f0402c6,
        0x7f04034b,
        0x7f04034d,
        0x7f0403ff,
        0x7f040402,
        0x7f040404
    };
    /**
     * IDS_21 holds 11 values. Its last three (0x7f0402ec, 0x7f0402ee and 0x7f0402ef) make up the
     * whole of IDS_54, so IDS_21[8] through IDS_21[10] line up with IDS_54[0] through IDS_54[2].
     */
    public static final int IDS_21[] = new int[] {
        0x7f04004a,
        0x7f04019a,
        0x7f0401b9,
        0x7f0401ba,
        0x7f0401bb,
        0x7f0401bc,
        0x7f0401bd,
        0x7f0401fc,
        0x7f0402ec,
        0x7f0402ee,
        0x7f0402ef
    };
    public static final int IDS_22[] = new int[] {
        0x7f04004a,
        0x7f04019a,
        0x7f04021e,
        0x7f040221,
        0x7f040223,
        0x7f040224,
        0x7f040227,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f04023c,
        0x7f0402c3
    };
    public static final int IDS_23[] = new int[] {
        0x1010440,
        0x7f04004a,
        0x7f040081,
        0x7f040082,
        0x7f040083,
        0x7f040084,
        0x7f040085,
        0x7f040087,
        0x7f040088,
        0x7f040089,
        0x7f0401ee,
        0x7f040345,
        0x7f040348
    };
    public static final int IDS_24[] = new int[] {
        0x7f04002b
    };
    public static final int IDS_25[] = new int[] {
        0x101013f,
        0x1010140,
        0x7f0400b6,
        0x7f0400b7,
        0x7f0400b8,
        0x7f0400ba,
        0x7f0400bb,
        0x7f0400bc,
        0x7f040121,
        0x7f040122,
        0x7f040124,
        0x7f040125,
        0x7f040127
    };
    /**
     * IDS_26 holds 42 entries, seven starting 0x10 and then 35 starting 0x7f04, so its valid
     * positions are 0 to 41. INDEX_49 (41) reads the last value, 0x7f0403d2. Any INDEX constant
     * whose value is 42 or more, the first being INDEX_57, is out of range here.
     */
    public static final int IDS_26[] = new int[] {
        0x1010034,
        0x1010095,
        0x1010098,
        0x10100ab,
        0x101011f,
        0x101014f,
        0x10101e5,
        0x7f0400c4,
        0x7f0400c5,
        0x7f0400c8,
        0x7f0400c9,
        0x7f0400cb,
        0x7f0400cc,
        0x7f0400cd,
        0x7f0400cf,
        0x7f0400d0,
        0x7f0400d1,
        0x7f0400d2,
        0x7f0400d3,
        0x7f0400d4,
        0x7f0400d5,
        0x7f0400da,
        0x7f0400db,
        0x7f0400dc,
        0x7f0400de,
        0x7f0400ed,
        0x7f0400ee,
        0x7f0400ef,
        0x7f0400f0,
        0x7f0400f1,
        0x7f0400f2,
        0x7f0400f3,
        0x7f0401a5,
        0x7f0401fa,
        0x7f040208,
        0x7f04020c,
        0x7f040329,
        0x7f040345,
        0x7f040348,
        0x7f04034f,
        0x7f0403ce,
        0x7f0403d2
    };
    public static final int IDS_27[] = new int[] {
        0x7f0400c3,
        0x7f0400d6,
        0x7f0400d7,
        0x7f0400d8,
        0x7f040343,
        0x7f04035a,
        0x7f04035b
    };
    public static final int IDS_28[] = new int[] {
        0x7f040216,
        0x7f040218,
        0x7f040219
    };
    public static final int IDS_29[] = new int[] {
        0x7f0400e9,
        0x7f0400ec
    };
    /**
     * IDS_30 holds three values. Its middle one, 0x7f0402b3, is the only element of IDS_95, so
     * that value is IDS_30[1] but IDS_95[0].
     */
    public static final int IDS_30[] = new int[] {
        0x7f0400ea,
        0x7f0402b3,
        0x7f040344
    };
    public static final int IDS_31[] = new int[] {
        0x7f0400f8,
        0x7f0400f9,
        0x7f040128,
        0x7f0401b0,
        0x7f0401b1,
        0x7f0401b2,
        0x7f0401b3,
        0x7f0401b4,
        0x7f0401b5,
        0x7f0401b6,
        0x7f0402be,
        0x7f040333,
        0x7f040335,
        0x7f04037e,
        0x7f0403e8,
        0x7f0403e9,
        0x7f0403f3
    };
    public static final int IDS_32[] = new int[] {
        0x7f040247,
        0x7f040248
    };
    public static final int IDS_33[] = new int[] {
        0x10101a5,
        0x101031f,
        0x7f04002c
    };
    public static final int IDS_34[] = new int[] {
        0x1010107,
        0x7f0400ac,
        0x7f0400b3,
        0x7f0400b4
    };
    /**
     * IDS_35 has 110 entries, so every INDEX value up to 62 is in range. Its long run climbs from
     * 0x7f040249 to 0x7f04027b with 0x7f040273 absent, and IDS_36, IDS_38 and IDS_60 share that
     * same gap. Each value after the gap therefore sits one position earlier than a plain count
     * from 0x7f040249 would give.
     */
    public static final int IDS_35[] = new int[] {
        0x10100c4,
        0x10100d0,
        0x10100dc,
        0x10100f4,
        0x10100f5,
        0x10100f7,
        0x10100f8,
        0x10100f9,
        0x10100fa,
        0x101011f,
        0x1010120,
        0x101013f,
        0x1010140,
        0x101031f,
        0x1010320,
        0x1010321,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103b5,
        0x10103b6,
        0x10103fa,
        0x1010440,
        0x7f04002f,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f0400be,
        0x7f040116,
        0x7f040117,
        0x7f040188,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d4,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401da,
        0x7f0401db,
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401de,
        0x7f040249,
        0x7f04024a,
        0x7f04024b,
        0x7f04024c,
        0x7f04024d,
        0x7f04024e,
        0x7f04024f,
        0x7f040250,
        0x7f040251,
        0x7f040252,
        0x7f040253,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f0402d3,
        0x7f0402d4,
        0x7f0402fa,
        0x7f040301,
        0x7f040408,
        0x7f04040a,
        0x7f040418
    };
    /**
     * IDS_36 holds 91 entries and opens with 0x10100c4, like IDS_35. Its second value is 0x10100d5
     * where IDS_35 has 0x10100d0, so the two arrays disagree from position 1 on, and an index
     * chosen for one does not carry over to the other.
     */
    public static final int IDS_36[] = new int[] {
        0x10100c4,
        0x10100d5,
        0x10100d6,
        0x10100d7,
        0x10100d8,
        0x10100d9,
        0x10100dc,
        0x101011f,
        0x1010120,
        0x101013f,
        0x1010140,
        0x10103b3,
        0x10103b4,
        0x1010440,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f0400be,
        0x7f040113,
        0x7f040116,
        0x7f040117,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d4,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401da,
        0x7f0401db,
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401de,
        0x7f040241,
        0x7f040249,
        0x7f04024a,
        0x7f04024b,
        0x7f04024c,
        0x7f04024d,
        0x7f04024e,
        0x7f04024f,
        0x7f040250,
        0x7f040251,
        0x7f040252,
        0x7f040253,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f04027e
    };
    public static final int IDS_37[] = new int[] {
        0x7f040119,
        0x7f040305
    };
    /**
     * IDS_38 holds the values of IDS_35 minus 0x7f040418, plus 0x10101b5, 0x10101b6 and
     * 0x7f04017c, giving 110 - 1 + 3 = 112 entries. The insertions shift positions: position 13
     * holds 0x101031f in IDS_35 but 0x10101b5 here. An INDEX value chosen against one of these
     * arrays therefore reads a different value in the other.
     */
    public static final int IDS_38[] = new int[] {
        0x10100c4,
        0x10100d0,
        0x10100dc,
        0x10100f4,
        0x10100f5,
        0x10100f7,
        0x10100f8,
        0x10100f9,
        0x10100fa,
        0x101011f,
        0x1010120,
        0x101013f,
        0x1010140,
        0x10101b5,
        0x10101b6,
        0x101031f,
        0x1010320,
        0x1010321,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103b5,
        0x10103b6,
        0x10103fa,
        0x1010440,
        0x7f04002f,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f0400be,
        0x7f040116,
        0x7f040117,
        0x7f04017c,
        0x7f040188,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d4,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401da,
        0x7f0401db,
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401de,
        0x7f040249,
        0x7f04024a,
        0x7f04024b,
        0x7f04024c,
        0x7f04024d,
        0x7f04024e,
        0x7f04024f,
        0x7f040250,
        0x7f040251,
        0x7f040252,
        0x7f040253,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f0402d3,
        0x7f0402d4,
        0x7f0402fa,
        0x7f040301,
        0x7f040408,
        0x7f04040a
    };
    public static final int IDS_39[] = new int[] {
        0x7f040239,
        0x7f04037c
    };
    public static final int IDS_40[] = new int[] {
        0x10100b3,
        0x7f040244,
        0x7f040245,
        0x7f040246,
        0x7f040273,
        0x7f04027c,
        0x7f04027d
    };
    public static final int IDS_41[] = new int[] {
        0x7f040038,
        0x7f040169,
        0x7f04016a,
        0x7f04016b,
        0x7f04016c,
        0x7f04016d,
        0x7f04016e,
        0x7f040170,
        0x7f040171
    };
    public static final int IDS_42[] = new int[] {
        0x7f040036,
        0x7f040037,
        0x7f04004f,
        0x7f0400fb,
        0x7f04018d,
        0x7f0401ed,
        0x7f040369,
        0x7f0403d5
    };
    public static final int IDS_43[] = new int[] {
        0x7f0400f7,
        0x7f04019a,
        0x7f0401b7,
        0x7f0401fa,
        0x7f04034f,
        0x7f040357
    };
    public static final int IDS_44[] = new int[] {
        0x7f04007f,
        0x7f040080
    };
    /**
     * IDS_45 holds 17 entries and includes both 0x7f04004a and 0x7f04019a. Those two values recur
     * in IDS_21, IDS_22 and IDS_106 as well, each time at that array's own position.
     */
    public static final int IDS_45[] = new int[] {
        0x101000e,
        0x7f04004a,
        0x7f04004b,
        0x7f040091,
        0x7f04019a,
        0x7f0401a5,
        0x7f0401be,
        0x7f0401bf,
        0x7f0401fa,
        0x7f040206,
        0x7f0402bd,
        0x7f040311,
        0x7f040329,
        0x7f040345,
        0x7f040348,
        0x7f04034f,
        0x7f040411
    };
    /**
     * IDS_46 is a one-entry array whose value, 0x7f04007f, is also IDS_44[0]. IDS_46[1] throws
     * even though IDS_44[1] exists.
     */
    public static final int IDS_46[] = new int[] {
        0x7f04007f
    };
    public static final int IDS_47[] = new int[] {
        0x7f04022f,
        0x7f040286
    };
    /**
     * IDS_48 holds seven consecutive values with no gaps, so position k holds 0x7f0401e1 + k. For
     * example, IDS_48[4] is 0x7f0401e5. The next value, 0x7f0401e8, sits in IDS_49 instead.
     */
    public static final int IDS_48[] = new int[] {
        0x7f0401e1,
        0x7f0401e2,
        0x7f0401e3,
        0x7f0401e4,
        0x7f0401e5,
        0x7f0401e6,
        0x7f0401e7
    };
    public static final int IDS_49[] = new int[] {
        0x1010532,
        0x1010533,
        0x101053f,
        0x101056f,
        0x1010570,
        0x7f0401df,
        0x7f0401e8,
        0x7f0401e9,
        0x7f0401ea,
        0x7f04040f
    };
    public static final int IDS_50[] = new int[] {
        0x1010109,
        0x1010200,
        0x7f0401eb
    };
    public static final int IDS_51[] = new int[] {
        0x101019d,
        0x101019e,
        0x10101a1,
        0x10101a2,
        0x10101a3,
        0x10101a4,
        0x1010201,
        0x101020b,
        0x1010510,
        0x1010511,
        0x1010512,
        0x1010513
    };
    public static final int IDS_52[] = new int[] {
        0x10101a5,
        0x1010514
    };
    public static final int IDS_53[] = new int[] {
        0x7f04002e,
        0x7f0400a4,
        0x7f040129,
        0x7f040166,
        0x7f0402ea,
        0x7f04032a,
        0x7f04032b,
        0x7f04032d,
        0x7f04041a
    };
    public static final int IDS_54[] = new int[] {
        0x7f0402ec,
        0x7f0402ee,
        0x7f0402ef
    };
    /**
     * IDS_55 holds 18 entries. Positions 1 to 11 repeat all of IDS_122 in order, so IDS_55[k + 1]
     * equals IDS_122[k] for k from 0 to 10. The tail 0x7f040168, 0x7f0401ec, 0x7f0402d3,
     * 0x7f0402d5, 0x7f040408, 0x7f04040a also fills positions 10 to 15 of IDS_56 and IDS_58.
     */
    public static final int IDS_55[] = new int[] {
        0x101031f,
        0x1010320,
        0x1010321,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103fa,
        0x1010440,
        0x7f040168,
        0x7f0401ec,
        0x7f0402d3,
        0x7f0402d5,
        0x7f040408,
        0x7f04040a
    };
    /**
     * IDS_56 and IDS_58 both hold 20 entries and match at positions 0 to 15. They differ only in
     * the last four: IDS_56 has 0x7f04041c to 0x7f04041f, and IDS_58 has 0x7f04041b to 0x7f04041e.
     * So IDS_56[16] is 0x7f04041c while IDS_58[16] is 0x7f04041b.
     */
    public static final int IDS_56[] = new int[] {
        0x101031f,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103fa,
        0x1010440,
        0x7f040168,
        0x7f0401ec,
        0x7f0402d3,
        0x7f0402d5,
        0x7f040408,
        0x7f04040a,
        0x7f04041c,
        0x7f04041d,
        0x7f04041e,
        0x7f04041f
    };
    public static final int IDS_57[] = new int[] {
        0x7f040168,
        0x7f040188,
        0x7f0401ec,
        0x7f040237,
        0x7f0402d5,
        0x7f0402fa,
        0x7f0402fc,
        0x7f0402fd,
        0x7f0402fe,
        0x7f0402ff,
        0x7f040362,
        0x7f040408
    };
    /**
     * In IDS_58, the values 0x7f04041c to 0x7f04041e sit at positions 17 to 19, one later than in
     * IDS_56, where they occupy 16 to 18. Unlike IDS_55, it omits 0x1010320 and 0x1010321, so its
     * 0x10103fa entry is at position 8 here but at position 10 in IDS_55.
     */
    public static final int IDS_58[] = new int[] {
        0x101031f,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103fa,
        0x1010440,
        0x7f040168,
        0x7f0401ec,
        0x7f0402d3,
        0x7f0402d5,
        0x7f040408,
        0x7f04040a,
        0x7f04041b,
        0x7f04041c,
        0x7f04041d,
        0x7f04041e
    };
    public static final int IDS_59[] = new int[] {
        0x7f0401ec,
        0x7f0402d5,
        0x7f0402d6,
        0x7f0402d7,
        0x7f0402e3,
        0x7f0402e5,
        0x7f0402e6,
        0x7f04040c,
        0x7f04040d,
        0x7f04040e
    };
    /**
     * IDS_60 holds 68 entries, so every INDEX value up to 62 is a valid position. Unlike IDS_35,
     * IDS_36 and IDS_38, its 0x7f040249 run omits 0x7f040268 as well as 0x7f040273.
     */
    public static final int IDS_60[] = new int[] {
        0x10100c4,
        0x10100f4,
        0x10100f5,
        0x10100f7,
        0x10100f8,
        0x10100f9,
        0x10100fa,
        0x10103b5,
        0x10103b6,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f0400be,
        0x7f040116,
        0x7f040117,
        0x7f040249,
        0x7f04024a,
        0x7f04024b,
        0x7f04024c,
        0x7f04024d,
        0x7f04024e,
        0x7f04024f,
        0x7f040250,
        0x7f040251,
        0x7f040252,
        0x7f040253,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f0402bc,
        0x7f0402c0,
        0x7f0402c5,
        0x7f0402c9
    };
    public static final int IDS_61[] = new int[] {
        0x10100af,
        0x10100c4,
        0x1010126,
        0x1010127,
        0x1010128,
        0x7f040181,
        0x7f040183,
        0x7f0402c2,
        0x7f04034e
    };
    public static final int IDS_62[] = new int[] {
        0x10100b3,
        0x10100f4,
        0x10100f5,
        0x1010181
    };
    public static final int IDS_63[] = new int[] {
        0x7f040213,
        0x7f040217
    };
    public static final int IDS_64[] = new int[] {
        0x10102ac,
        0x10102ad
    };
    public static final int IDS_65[] = new int[] {
        0x7f040043,
        0x7f040044,
        0x7f040045,
        0x7f040046
    };
    public static final int IDS_66[] = new int[] {
        0x7f04029c,
        0x7f04029d,
        0x7f04029e,
        0x7f04029f,
        0x7f0402a0
    };
    /**
     * IDS_67 holds only 0x1010220, which is also IDS_101[2].
     */
    public static final int IDS_67[] = new int[] {
        0x1010220
    };
    public static final int IDS_68[] = new int[] {
        0x10100d4,
        0x10101b7,
        0x10101b8,
        0x10101b9,
        0x10101ba,
        0x10101e5,
        0x7f04004a,
        0x7f04004b,
        0x7f040132,
        0x7f04019a,
        0x7f040207,
        0x7f040209,
        0x7f04020a,
        0x7f04020b,
        0x7f04020d,
        0x7f04020e,
        0x7f040329,
        0x7f040345,
        0x7f040348,
        0x7f040381,
        0x7f040382
    };
    public static final int IDS_69[] = new int[] {
        0x7f0400c2,
        0x7f040343,
        0x7f04035b
    };
    public static final int IDS_70[] = new int[] {
        0x101020d,
        0x7f040172,
        0x7f040173,
        0x7f040174,
        0x7f040175,
        0x7f0402e0,
        0x7f04031b,
        0x7f04042a,
        0x7f04042b,
        0x7f04042c
    };
    public static final int IDS_71[] = new int[] {
        0x10101b7,
        0x10101b8,
        0x10101b9,
        0x10101ba,
        0x7f04021f,
        0x7f040228,
        0x7f040229,
        0x7f040230,
        0x7f040231,
        0x7f040235
    };
    public static final int IDS_72[] = new int[] {
        0x10101e5,
        0x7f0400b9,
        0x7f0400c4,
        0x7f0400c6,
        0x7f0400c7,
        0x7f0400c8,
        0x7f040329,
        0x7f040345,
        0x7f040348,
        0x7f040379,
        0x7f040381,
        0x7f040382
    };
    /**
     * IDS_73 and IDS_74 both hold 0x7f0400b3 then 0x7f040412. IDS_113 holds 0x7f040412 alone, so
     * that value is at position 1 in the first two arrays and at position 0 in IDS_113.
     */
    public static final int IDS_73[] = new int[] {
        0x7f0400b3,
        0x7f040412
    };
    /**
     * IDS_74 repeats IDS_73 element for element, yet it is its own object. Either can be written
     * without affecting the other, and == between them is false.
     */
    public static final int IDS_74[] = new int[] {
        0x7f0400b3,
        0x7f040412
    };
    /**
     * IDS_75 holds 0x7f040345 and 0x7f040348. The same pair appears side by side in IDS_23,
     * IDS_26, IDS_45, IDS_68, IDS_72, IDS_89, IDS_103 and IDS_118, but not always at the same
     * position. In IDS_26 it sits at positions 37 and 38; in IDS_72 and IDS_103 it sits at 7 and
     * 8.
     */
    public static final int IDS_75[] = new int[] {
        0x7f040345,
        0x7f040348
    };
    /**
     * IDS_76 and IDS_77 have three entries each and differ only at position 0, where one holds
     * 0x10104b6 and the other 0x1010034. Positions 1 and 2 hold the same 0x101057f and 0x7f040285
     * in both.
     */
    public static final int IDS_76[] = new int[] {
        0x10104b6,
        0x101057f,
        0x7f040285
    };
    public static final int IDS_77[] = new int[] {
        0x1010034,
        0x101057f,
        0x7f040285
    };
    public static final int IDS_78[] = new int[] {
        0x7f0400eb,
        0x7f040238
    };
    public static final int IDS_79[] = new int[] {
        0x7f0402dc
    };
    public static final int IDS_80[] = new int[] {
        0x101000e,
        0x10100d0,
        0x1010194,
        0x10101de,
        0x10101df,
        0x10101e0
    };
    /**
     * IDS_81 holds 23 entries: 13 starting 0x10 followed by 10 starting 0x7f04. Its first values
     * repeat five of the six entries of IDS_80. It lacks 0x10101e0, so from 0x10101e1 on, the
     * positions of the two arrays no longer correspond.
     */
    public static final int IDS_81[] = new int[] {
        0x1010002,
        0x101000e,
        0x10100d0,
        0x1010106,
        0x1010194,
        0x10101de,
        0x10101df,
        0x10101e1,
        0x10101e2,
        0x10101e3,
        0x10101e4,
        0x10101e5,
        0x101026f,
        0x7f04000d,
        0x7f040021,
        0x7f040023,
        0x7f04002d,
        0x7f04011a,
        0x7f04020d,
        0x7f04020e,
        0x7f0402e2,
        0x7f04034c,
        0x7f0403f9
    };
    public static final int IDS_82[] = new int[] {
        0x10100ae,
        0x101012c,
        0x101012d,
        0x101012e,
        0x101012f,
        0x1010130,
        0x1010131,
        0x7f040310,
        0x7f040383
    };
    public static final int IDS_83[] = new int[] {
        0x7f0402ca,
        0x7f0402cb,
        0x7f0402cc,
        0x7f0402cd,
        0x7f0402ce,
        0x7f0402cf
    };
    public static final int IDS_84[] = new int[] {
        0x7f04002f,
        0x7f040188,
        0x7f0402d2,
        0x7f0402d4,
        0x7f0402fa,
        0x7f040408
    };
    public static final int IDS_85[] = new int[] {
        0x7f0402e4,
        0x7f0402e7
    };
    public static final int IDS_86[] = new int[] {
        0x7f040034,
        0x7f040167,
        0x7f040241,
        0x7f0402d0,
        0x7f0402d3,
        0x7f040350
    };
    public static final int IDS_87[] = new int[] {
        0x7f040176,
        0x7f040242
    };
    public static final int IDS_88[] = new int[] {
        0x7f0403b0,
        0x7f0403b1,
        0x7f0403b2
    };
    /**
     * IDS_89 holds 23 entries. It shares 0x7f04019a, 0x7f04021e, 0x7f040223, 0x7f040224,
     * 0x7f040235 and 0x7f0402c3 with IDS_22, each at a different index because the surrounding
     * values differ.
     */
    public static final int IDS_89[] = new int[] {
        0x10100d4,
        0x10100dd,
        0x101011f,
        0x7f04019a,
        0x7f0401f3,
        0x7f04021e,
        0x7f040220,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040228,
        0x7f040229,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f040232,
        0x7f040235,
        0x7f0402c3,
        0x7f040345,
        0x7f040348
    };
    public static final int IDS_90[] = new int[] {
        0x7f0400e8,
        0x7f0403af
    };
    public static final int IDS_91[] = new int[] {
        0x7f040185,
        0x7f040186,
        0x7f040187,
        0x7f040284,
        0x7f0402b8,
        0x7f0402bf,
        0x7f0402d8,
        0x7f0402df,
        0x7f0402e8,
        0x7f0403fa,
        0x7f0403fb,
        0x7f0403fc
    };
    public static final int IDS_92[] = new int[] {
        0x1010176,
        0x10102c9,
        0x7f0402e9
    };
    public static final int IDS_93[] = new int[] {
        0x7f040376
    };
    public static final int IDS_94[] = new int[] {
        0x10100dc,
        0x101031f,
        0x7f040268,
        0x7f0402d3,
        0x7f040418
    };
    public static final int IDS_95[] = new int[] {
        0x7f0402b3
    };
    public static final int IDS_96[] = new int[] {
        0x7f0402c7,
        0x7f040415
    };
    public static final int IDS_97[] = new int[] {
        0x7f0402eb,
        0x7f0402f1
    };
    public static final int IDS_98[] = new int[] {
        0x10100c4,
        0x10100eb,
        0x10100f1,
        0x7f0401c0,
        0x7f0401c1,
        0x7f0401c2,
        0x7f0401c3,
        0x7f0401c4,
        0x7f040243,
        0x7f040326,
        0x7f040368,
        0x7f04036f
    };
    public static final int IDS_99[] = new int[] {
        0x7f04021b
    };
    public static final int IDS_100[] = new int[] {
        0x7f040086
    };
    public static final int IDS_101[] = new int[] {
        0x10100da,
        0x101011f,
        0x1010220,
        0x1010264,
        0x7f0400ed,
        0x7f040112,
        0x7f040177,
        0x7f0401ef,
        0x7f04020f,
        0x7f040240,
        0x7f040316,
        0x7f040317,
        0x7f04033b,
        0x7f04033c,
        0x7f040384,
        0x7f04038c,
        0x7f040419
    };
    public static final int IDS_102[] = new int[] {
        0x7f04012d,
        0x7f04012e,
        0x7f04012f,
        0x7f040130,
        0x7f040131,
        0x7f040133,
        0x7f040134,
        0x7f040135,
        0x7f040136,
        0x7f040137
    };
    public static final int IDS_103[] = new int[] {
        0x7f040121,
        0x7f040122,
        0x7f040123,
        0x7f040124,
        0x7f040125,
        0x7f040126,
        0x7f040127,
        0x7f040345,
        0x7f040348,
        0x7f040381,
        0x7f040382
    };
    public static final int IDS_104[] = new int[] {
        0x101000e,
        0x1010024,
        0x1010146,
        0x10102de,
        0x10102df,
        0x7f0401f1,
        0x7f0401f2,
        0x7f04023a,
        0x7f04023b,
        0x7f0403d6,
        0x7f0403d7,
        0x7f0403d8,
        0x7f0403d9,
        0x7f0403da,
        0x7f0403de,
        0x7f0403df,
        0x7f0403e0,
        0x7f0403e4,
        0x7f0403ff,
        0x7f040400,
        0x7f040401,
        0x7f040403
    };
    public static final int IDS_105[] = new int[] {
        0x7f040364,
        0x7f040365,
        0x7f040366
    };
    public static final int IDS_106[] = new int[] {
        0x101011f,
        0x7f040022,
        0x7f040030,
        0x7f040047,
        0x7f04004a,
        0x7f04004b,
        0x7f04019a,
        0x7f0402b9
    };
    public static final int IDS_107[] = new int[] {
        0x10100b2,
        0x1010176,
        0x101017b,
        0x1010262,
        0x7f04030b
    };
    public static final int IDS_108[] = new int[] {
        0x10100d0,
        0x7f040118
    };
    /**
     * IDS_109 is a second, independent array with the same six values as IDS_8, in the same order.
     */
    public static final int IDS_109[] = new int[] {
        0x101011c,
        0x1010194,
        0x1010195,
        0x1010196,
        0x101030c,
        0x101030d
    };
    public static final int IDS_110[] = new int[] {
        0x1010199
    };
    public static final int IDS_111[] = new int[] {
        0x7f040178
    };
    public static final int IDS_112[] = new int[] {
        0x1010124,
        0x1010125,
        0x1010142,
        0x7f040351,
        0x7f04036c,
        0x7f040390,
        0x7f040391,
        0x7f040393,
        0x7f0403db,
        0x7f0403dc,
        0x7f0403dd,
        0x7f0403fe,
        0x7f040405,
        0x7f040406
    };
    public static final int IDS_113[] = new int[] {
        0x7f040412
    };
    public static final int IDS_114[] = new int[] {
        0x1010002,
        0x10100f2,
        0x101014f
    };
    /**
     * IDS_115 holds 26 entries. Positions 0 to 22 follow 0x7f040394 + k, so position 22 is
     * 0x7f0403aa. Then 0x7f0403ab is skipped, and positions 23 to 25 hold 0x7f0403ac to
     * 0x7f0403ae, one more than that formula gives.
     */
    public static final int IDS_115[] = new int[] {
        0x7f040394,
        0x7f040395,
        0x7f040396,
        0x7f040397,
        0x7f040398,
        0x7f040399,
        0x7f04039a,
        0x7f04039b,
        0x7f04039c,
        0x7f04039d,
        0x7f04039e,
        0x7f04039f,
        0x7f0403a0,
        0x7f0403a1,
        0x7f0403a2,
        0x7f0403a3,
        0x7f0403a4,
        0x7f0403a5,
        0x7f0403a6,
        0x7f0403a7,
        0x7f0403a8,
        0x7f0403a9,
        0x7f0403aa,
        0x7f0403ac,
        0x7f0403ad,
        0x7f0403ae
    };
    public static final int IDS_116[] = new int[] {
        0x1010095,
        0x1010096,
        0x1010097,
        0x1010098,
        0x101009a,
        0x101009b,
        0x1010161,
        0x1010162,
        0x1010163,
        0x1010164,
        0x10103ac,
        0x1010585,
        0x7f0401e0,
        0x7f0401e9,
        0x7f0403b5,
        0x7f0403d1
    };
    public static final int IDS_117[] = new int[] {
        0x7f0403cf
    };
    /**
     * IDS_118 holds 63 entries at positions 0 to 62, matching the full range of the INDEX
     * constants. INDEX_174 (62) reads its last value, 0x7f04038b, and no INDEX value can run past
     * its end.
     */
    public static final int IDS_118[] = new int[] {
        0x101000e,
        0x101009a,
        0x1010150,
        0x7f040099,
        0x7f04009a,
        0x7f04009b,
        0x7f04009c,
        0x7f04009d,
        0x7f04009e,
        0x7f04009f,
        0x7f0400a0,
        0x7f0400a1,
        0x7f0400a2,
        0x7f0400a3,
        0x7f040138,
        0x7f040139,
        0x7f04013a,
        0x7f04013b,
        0x7f04013c,
        0x7f04013d,
        0x7f04019d,
        0x7f04019e,
        0x7f04019f,
        0x7f0401a0,
        0x7f0401a1,
        0x7f0401a2,
        0x7f0401a6,
        0x7f0401a7,
        0x7f0401a8,
        0x7f0401a9,
        0x7f0401aa,
        0x7f0401ab,
        0x7f0401ac,
        0x7f0401af,
        0x7f0401f5,
        0x7f0401f6,
        0x7f0401f7,
        0x7f0401f8,
        0x7f0401ff,
        0x7f040200,
        0x7f040201,
        0x7f040202,
        0x7f0402f5,
        0x7f0402f6,
        0x7f0402f7,
        0x7f0402f8,
        0x7f0402f9,
        0x7f040302,
        0x7f040303,
        0x7f040304,
        0x7f04030d,
        0x7f04030e,
        0x7f04030f,
        0x7f040345,
        0x7f040348,
        0x7f040371,
        0x7f040372,
        0x7f040373,
        0x7f040374,
        0x7f040375,
        0x7f040389,
        0x7f04038a,
        0x7f04038b
    };
    public static final int IDS_119[] = new int[] {
        0x1010034,
        0x7f0401a3,
        0x7f0401a4
    };
    /**
     * IDS_120 holds 30 entries, ten of which also occur in IDS_1: 0x7f04011b through 0x7f040120,
     * 0x7f040298, 0x7f04030b, 0x7f040385 and 0x7f0403e8. Other values sit between them, so
     * 0x7f04011b is IDS_1[3] but IDS_120[5].
     */
    public static final int IDS_120[] = new int[] {
        0x10100af,
        0x1010140,
        0x7f0400ad,
        0x7f0400f5,
        0x7f0400f6,
        0x7f04011b,
        0x7f04011c,
        0x7f04011d,
        0x7f04011e,
        0x7f04011f,
        0x7f040120,
        0x7f040298,
        0x7f040299,
        0x7f0402ba,
        0x7f0402c3,
        0x7f0402da,
        0x7f0402db,
        0x7f04030b,
        0x7f040385,
        0x7f040386,
        0x7f040387,
        0x7f0403e8,
        0x7f0403ea,
        0x7f0403eb,
        0x7f0403ec,
        0x7f0403ed,
        0x7f0403ee,
        0x7f0403ef,
        0x7f0403f0,
        0x7f0403f1
    };
    public static final int IDS_121[] = new int[] {
        0x1010034,
        0x10100d5,
        0x10100f6,
        0x101013f,
        0x1010140,
        0x101014f,
        0x7f04004a
    };
    /**
     * IDS_122 holds eleven values and none starting 0x7f04. It is the same sequence as positions 1
     * to 11 of IDS_55, but held in its own array.
     */
    public static final int IDS_122[] = new int[] {
        0x1010320,
        0x1010321,
        0x1010322,
        0x1010323,
        0x1010324,
        0x1010325,
        0x1010326,
        0x1010327,
        0x1010328,
        0x10103fa,
        0x1010440
    };
    public static final int IDS_123[] = new int[] {
        0x10100d0,
        0x7f04003f,
        0x7f040114,
        0x7f040115,
        0x7f040195,
        0x7f040242,
        0x7f0402d1,
        0x7f0402fa,
        0x7f040370,
        0x7f040407,
        0x7f040409
    };
    public static final int IDS_124[] = new int[] {
        0x7f040118,
        0x7f040320,
        0x7f040321,
        0x7f040322,
        0x7f040323
    };
    public static final int IDS_125[] = new int[] {
        0x1010000,
        0x10100da,
        0x7f0402ed,
        0x7f0402f0,
        0x7f0403d3
    };
    public static final int IDS_126[] = new int[] {
        0x10100d4,
        0x7f04004a,
        0x7f04004b
    };
    /**
     * IDS_127 holds only 0x10100c4. That value is at position 0 of IDS_35, IDS_36, IDS_38, IDS_60
     * and IDS_98, and at position 1 of IDS_61.
     */
    public static final int IDS_127[] = new int[] {
        0x10100c4
    };
    /**
     * IDS_128 is the last array, holding three ascending values at positions 0 to 2, so an INDEX
     * value above 2 throws when used on it. Its first value, 0x10100d0, also opens IDS_9, IDS_108
     * and IDS_123.
     */
    public static final int IDS_128[] = new int[] {
        0x10100d0,
        0x10100f2,
        0x10100f3
    };
}
