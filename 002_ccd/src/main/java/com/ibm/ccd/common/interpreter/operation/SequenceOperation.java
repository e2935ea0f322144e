package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of statements run one after the other: a block, a function body or a whole script.
 */
public class SequenceOperation extends COperation
{
    public SequenceOperation()
    {
        m_alChildren = new ArrayList();
    }

    public void add(IOperation iop)
    {
        m_alChildren.add(iop);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        for (int i = 0; i < m_alChildren.size(); i++)
        {
            ((IOperation) m_alChildren.get(i)).invoke(hmContext);
        }
        return null;
    }

    /**
     * Each statement becomes one Java statement. A statement with no effect (a constant or a
     * plain variable read) is left out, since Java does not accept it as a statement.
     */
    public String getJava()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_alChildren.size(); i++)
        {
            IOperation iop = (IOperation) m_alChildren.get(i);
            if (iop.isConstant() || iop instanceof GetOperation)
            {
                continue;
            }
            String sJava = iop.getJava().trim();
            if (sJava.length() == 0)
            {
                continue;
            }
            sb.append(sJava);
            if (!sJava.endsWith("}") && !sJava.endsWith(";"))
            {
                sb.append(";");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
