/*
 * Balances of one wallet: a frozen amount and a withdrawable amount, tagged by accountType
 * ACC_INCOME or ACC_REBATE.
 */
package com.selsara.bean;

import java.io.Serializable;

public class Wallet implements Serializable {
    
    /**
     *  冻结金额      
     */
    public float freezeAmt;
    
    /**
     *  可用余额,可提现 
     */
    public float freepayAmt;

    /**
     *ACC_INCOME /收益资金，
     ACC_REBATE/返利钱包
     */
    public String accountType;
    
}
