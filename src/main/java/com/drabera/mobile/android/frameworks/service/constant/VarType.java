/*
 * Default-value constants per boxed type: STRING holds the type name, BOOLEAN defaults to true,
 * and each number type uses its MAX_VALUE, while each array holds two copies. The arrays are final
 * references only, so their elements can still be reassigned.
 */
package com.drabera.mobile.android.frameworks.service.constant;

/**
 * 公共变量类型定义
 * 
 * 
 */
public class VarType
{
    public final static String    STRING         = "String";
    public final static String[]  STRING_ARRAY   = new String[] { "String", "String" };

    public final static Boolean   BOOLEAN        = true;                             /* 布尔型默认值true,java语言默认值false */
    public final static Boolean[] BOOLEAN_ARRAY  = new Boolean[] { true, true };      /* 布尔型默认值true,java语言默认值false */

    public final static Integer   INTEGER        = Integer.MAX_VALUE;                /* 整型的最大值作为默认值 */
    public final static Integer[] INTEGER_ARRAY  = new Integer[] { Integer.MAX_VALUE,
            Integer.MAX_VALUE };

    public final static Long     LONG           = Long.MAX_VALUE;                   /* 长整型的最大值作为默认值 */
    public final static Long[]   LONG_ARRAY     = new Long[] { Long.MAX_VALUE,
            Long.MAX_VALUE };

    /**
     * Double.MAX_VALUE is the largest finite double, about 1.8e308, not infinity; Float.MAX_VALUE
     * is about 3.4e38.
     */
    public final static Double   DOUBLE         = Double.MAX_VALUE;                 /* 作为双精度浮点数的默认值 */
    public final static Double[] DOUBLE_ARRAY   = new Double[] { Double.MAX_VALUE,
            Double.MAX_VALUE };

    public final static Float    FLOAT          = Float.MAX_VALUE;                  /* 作为浮点数的默认值 */
    public final static Float[]  FLOAT_ARRAY    = new Float[] { Float.MAX_VALUE,
            Float.MAX_VALUE };

}
