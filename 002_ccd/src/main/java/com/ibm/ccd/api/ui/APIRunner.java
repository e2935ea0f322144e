package com.ibm.ccd.api.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tool to run a java class file and redirect output.log and
 * error.log output.
 * 
 */
public class APIRunner
{
  /**
   * Main entry.
   * @param args user arguments.
   */
  public static void main(String[] args)
  {
      // All work happens in the constructor. The exit status is 1 if running the invoked class
      // failed, otherwise 0. System.exit also
      // ends the JVM if the invoked class left non-daemon threads running.
      APIRunner runner = new APIRunner(args);
      System.exit(runner.runFailed ? 1 : 0);
  }

  /**
   * Constructor
   * @param args user arguments.
   */
  public APIRunner(String[] args)
  {
      // Help is recognised only as the first argument. A null or empty argument array also prints
      // usage.
      if ((null != args) && (args.length >= 1) && (!("--help".equals(args[0])) && (!"-h".equals(args[0]))))
      {
          String[] furtherparms = validateParms(args);
          // furtherparms is null when the class failed to load or no class name was given. It is
          // an empty array when the class name was the last argument.
          if ((null != furtherparms) && (null != this.testClass))
          {
              System.out.println("APIRunner: Parameters validated, invoking " + this.testClass.getName());
              // Error redirection runs first and && short-circuits, so standard output is
              // redirected only if stderr redirection succeeded.
              if (redirectErrorLog() && redirectOutputLog())
              {
                  try
                  {
                      this.runFailed = !runInput(furtherparms);
                  }
                  finally
                  {
                      // Restores the console streams even if runInput throws, so the completion
                      // message below reaches the console rather than the log file.
                      resetLogs();
                      System.out.println("APIRunner: Run Completed.");
                  }
              }
          }
          else
          {
              System.out.println("APIRunner: Unable to identify the class under test");
          }
      }
      else
      {
          printUsage();
      }
  }

  /**
    * prints tool usage.
    */
  private void printUsage()
  {
      System.out.println("APIRunner: JavaAPI Test running tool\n");
      System.out.println("usage: $JAVA_RT com.ibm.api.ui.APIRunner [arguments] [file] [file_arguments]  invoke API file\n");
      System.out.println("arguments:");
      System.out.println("-o              output log redirection");
      System.out.println("-e              error log redirection");
      System.out.println("-h or --help    Print Help (this message) and exit\n");
      System.out.println("examples:");
      System.out.println(
        "$JAVA_RT com.ibm.api.ui.APIRunner -o=c:/myoutput.log com.ibm.ccd.api.TestFile debug=true");
      System.out.println(
        "(Invokes TestFile, passing it the parameter of debug=true and outputting to c:/myoutput.log)\n");
      System.out.println(
        "$JAVA_RT com.ibm.api.ui.APIRunner -o=myoutput.log -e=myerrors.log com.ibm.ccd.api.TestFile debug=true");
      System.out.println(
        "(Invokes TestFile, passing it the parameter of debug=true and outputting to myoutput.log and errors to myerrors.log)\n");
  }

  /**
    * validates user parameters, and sets driver class
    * @param args arguments
    * @return string array containing arguments after class name
    */
  private String[] validateParms(String[] args)
  {
      String       currentArgument    = null;
      int     equals             = 0;
      String[] otherParms         = null;
      int i = 0;
// Options are read left to right until the first other argument, which is taken as the class name.
// Every argument after it is passed on unchanged, even one starting with -o or -e. For a repeated
// option the last one wins.
loop:
      for (i = 0; i < args.length; ++i)
      {
          currentArgument = args[i];

          // check to see if it starts with an "-o" for user log redirection
          if ((currentArgument.startsWith("-o")) || (currentArgument.startsWith("-O")))
          {
              // The file name is everything after the first '=': in "-o=c:/my.log" the '=' is at
              // index 2, giving "c:/my.log". With no '=', indexOf is -1 and the whole argument,
              // e.g. "-omy.log", becomes the name.
              equals      = currentArgument.indexOf('=');
              this.logFile = currentArgument.substring(equals + 1).trim();
          }

          // check to see if it starts with an "-e" for user error log redirection
          else
          {
              if ((currentArgument.startsWith("-e")) || (currentArgument.startsWith("-E")))
              {
                  equals          = currentArgument.indexOf('=');
                  this.errorFile  = currentArgument.substring(equals + 1).trim();
              }
              else
              {
                  if (null == otherParms)
                  {
                      try
                      {
                          if (null != args[i])
                          this.testClass = Class.forName(args[i]);
                          else
                          System.out.println("APIRunner: No class specified for load");
                      }
                      catch (ClassNotFoundException e)
                      {
                          System.out.println("APIRunner: Unable to intepret or load class: " + args[i]);

                          // break the array - to cause failure

                          break loop;
                      }

                      // Copies the arguments after the class name. For {"-o=x.log", "com.Foo",
                      // "debug=true"}, i is 1, so the array has 3 - 2 = 1 element, "debug=true".
                      otherParms = new String[args.length - (i + 1)];

                      for (int j = 0; j < otherParms.length; j++)
                      {
                          otherParms[j] = args[i + j + 1];
                      }

                      break loop;
                  }
                  else
                  {
                      System.out.println("APIRunner: Unable to interpret parameter: " + args[i]);

                      // break the array - to cause failure

                      break loop;
                  }    
              }    
          }    
      }    
      return otherParms;
  }

  /**
   * runs the desired class through reflection, using main class, and its
   * corresponding main class.
   * @param args  arguments to pass to the invoked class
   * @return sucess of call
   */
  private boolean runInput(String[] args)
  {
      boolean success = true;
      try
      {
          // getDeclaredMethod finds only a main declared on the class itself, not an inherited
          // one. It must take String[] and, since invoke gets a null target, be static.
          Method method = testClass.getDeclaredMethod("main",
           stringArrayClass == null ?
            stringArrayClass = classForName("[Ljava.lang.String;") :
             stringArrayClass);
          // Wrapping args in an Object[] passes the whole String[] as main's single argument
          // instead of spreading it as the varargs array.
          method.invoke(null, new Object[]{ args });
      }
      catch (SecurityException e)
      {
          System.err.println("APIRunner: SecurityException " + e.getMessage());
          success = false;
      }
      catch (NoSuchMethodException e)
      {
          System.err.println("APIRunner: NoSuchMethodException " + e.getMessage());
          success = false;
      }
      catch (IllegalArgumentException e)
      {
          System.err.println("APIRunner: IllegalArgumentException " + e.getMessage());
          success = false;
      }
      catch (IllegalAccessException e)
      {
          System.err.println("APIRunner: IllegalAccessException " + e.getMessage());
          success = false;
      }
      catch (InvocationTargetException e)
      {
          System.err.println("APIRunner: InvocationTargetException " + e.getMessage());
          if (null != e.getTargetException())
              e.getTargetException().printStackTrace();
          success = false;
      }
      return success;
  }

  /**
   * turns the redirection of the system error log
   * to a file if desired.
   * @return sucess of call
   */
  private boolean redirectErrorLog()
  {
      boolean    goodToGo = true;
      if (null != this.errorFile)
      {
          File file = new File(this.errorFile);
          if (file.exists())
          file.delete();

          try
          {
              System.out.println("APIRunner: Redirecting errors to: " + file.getAbsolutePath());
              System.setErr(new PrintStream(new FileOutputStream(this.errorFile)));
          }
          catch (FileNotFoundException e)
          {
              System.out.println("APIRunner: Unable to redirect error output to: " +
                                 this.errorFile + " exiting.");
              goodToGo = false;
          }
      }
      return (goodToGo);
  }

  /**
   * turns the redirection of the system log
   * to a file if desired.
   * @return sucess of call
   */
  private boolean redirectOutputLog()
  {
      boolean goodToGo = true;
      if (null != this.logFile)
      {
          File file = new File(this.logFile);
          if (file.exists())
              file.delete();

          try
          {
              System.out.println("APIRunner: Redirecting standard output to: " + file.getAbsolutePath());
              System.setOut(new PrintStream(new FileOutputStream(this.logFile)));
          }
          catch (FileNotFoundException e)
          {
              System.out.println("APIRunner: Unable to redirect standard output to: " +
                                 this.logFile + " exiting.");
              goodToGo = false;
          }
      }
       return (goodToGo);
  }

  /**
   * resets the system log
   */
  private void resetLogs()
  {
      // Only redirected streams are closed. Closing flushes the file and must come before
      // restoring the console stream, which is never closed.
      if (null != this.logFile)
      {
          System.out.close();
          System.setOut(this.originalOut);
      }

      if (null != this.errorFile)
      {
          System.err.close();
          System.setErr(this.originalErr);
      }
  }

  private String logFile                  = null;
  private String errorFile                = null;
  private boolean runFailed               = false;
  /**
   * Field initialisers run before the constructor body, so these hold the console streams captured
   * before any redirection.
   */
  private PrintStream originalOut        = System.out;
  private PrintStream originalErr        = System.err;
  private Class testClass                = null;
  static Class stringArrayClass;

  /**
   * Turns the checked ClassNotFoundException into an Error, which runInput's catch clauses do not
   * handle.
   */
  static Class classForName(String name) {
            try {
                 return Class.forName(name);
            }
           catch (ClassNotFoundException e) {
                 throw new NoClassDefFoundError(e.getMessage());
             }
  }

}
