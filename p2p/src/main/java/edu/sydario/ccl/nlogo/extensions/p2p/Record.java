/*
 * A background thread that sends one question to a peer through the shared handler, blocks until
 * this record is notified, then resumes the paused NetLogo program. The answer is stored and read
 * through synchronized accessors. askQuestion runs while the thread holds its own monitor, so
 * whoever calls notify on this record must first take that monitor, which wait releases.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Context;

public class Record extends Thread
{
    private Object result = null;
    private String toWhom;
    private String proc;
    private Object params;
    private Context context;

    public synchronized Object getResult()
    {
        return result;
    }

    public synchronized void setResult(Object result)
    {
        this.result = result;
    }

    public void run()
    {
        synchronized (this)
        {
            ClassManager.p2pHandler.askQuestion(this, toWhom, proc, params);
            try
            {
                wait();
            }
            catch (InterruptedException ie)
            {
                System.err.println("Got an InterruptedException while waiting for a response across the network");
                ie.printStackTrace(System.err);
            }
            // Runs even after an interrupt, so the program resumes with whatever result was set,
            // possibly still null.
            context.resumeProgram();
        }
    }

    public Record(String toWhom, String proc, Object params, Context context)
    {
        this.toWhom = toWhom;
        this.params = params;
        this.proc = proc;
        this.context = context;
    }
}
