/*
 * Holds string values produced during class initialization by passing byte-array pairs to
 * StringDecryptor.decrypt, grouped into two nested interfaces that callers read as constants.
 * Because each value comes from a method call, the fields are not compile-time constants, so
 * reading any field initializes its whole nested interface and runs all of that group's decrypt
 * calls once, in declaration order. The outer interface declares no fields of its own.
 */
package com.syvetor.gzsyhsdk.adinfo;

public interface ConfigStrings {
    
    /**
     * Nested interfaces are implicitly static and their fields implicitly public static final, so
     * the 31 values here are computed once and shared by every reader; because they are not
     * constant expressions they cannot be used as switch case labels or annotation values.
     */
    interface ApiStrings {
        /**
         * Each field passes two byte arrays to decrypt; if any call throws, initialization of
         * ApiStrings fails with ExceptionInInitializerError and every later access to a field in
         * this group fails with NoClassDefFoundError rather than retrying.
         */
        String encodedString01 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString02 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString03 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString04 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString05 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString06 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString07 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString08 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString09 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString10 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString11 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString12 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString13 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString14 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString15 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString16 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString17 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString18 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString19 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString20 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString21 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString22 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString23 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString24 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString25 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString26 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString27 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString28 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString29 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String encodedString30 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
            
        /**
         * Last of the group, computed after the thirty fields above, so a failure in an earlier
         * call means this one never runs.
         */
        String encodedString31 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
    }
    
    /**
     * Initialized separately from ApiStrings: reading one of these seven fields runs only the
     * seven calls below, and a failure while initializing ApiStrings does not stop these from
     * loading.
     */
    interface FallbackStrings {
        /**
         * Uses the same two-array decrypt call as the ApiStrings fields, and the seven values are
         * computed in the order listed, starting with this one.
         */
        String fallbackString1 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String fallbackString2 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
                
        String fallbackString3 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String fallbackString4 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String fallbackString5 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String fallbackString6 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
        
        String fallbackString7 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, 
            new byte[]{});
    }
}
