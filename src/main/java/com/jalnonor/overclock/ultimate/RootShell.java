/*
 * Keeps one su process open and runs shell commands through it, one at a time. openRoot must
 * succeed first. execute writes the command followed by marker lines and reads stdout up to the
 * finish marker, taking the exit code from the line after the exit marker. The latest result stays
 * in output, errorOutput and exitCode until the next call.
 */
package com.jalnonor.overclock.ultimate;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RootShell {
	private boolean rootReady;
	private Process process;
	private int exitCode;
	private String output;
	private String errorOutput;
	private BufferedReader stdout;
	private BufferedReader stderr;
	private DataOutputStream stdin;
	
	public RootShell () {
		
		rootReady=false;
	}
	
	/**
	 * Echoes $? through the shell and parses the reply; a write or read failure or a closed stream
	 * gives -1.
	 */
	private int readExitCode() {
		int l_exitcode=-1;
		String l_line;
		
		try{
			stdin.writeBytes("echo $?\n");
			stdin.flush();
			
			l_line=stdout.readLine();
			
		} catch(Exception e){e.getMessage(); return l_exitcode;}
		
		if (l_line!=null) l_exitcode=Integer.parseInt(l_line);
		
		return l_exitcode;
	}
	
	public final int execute(String p_command) {
		int l_exitCode=-1;
		// Reset first, so a call that returns early without root reports -1, not the previous
		// command's code.
		this.exitCode=-1;
		
		if (!rootReady) return l_exitCode;
		
		int l_commandExitCode=-1;
		
		try{
			String l_out="";
			stdin.writeBytes(p_command+"\n");
			// The leading newline puts the marker on its own line even when the command's output
			// has no final newline. $? expands before this echo runs, so it holds the command's
			// status.
			stdin.writeBytes("echo \"\nexitcode!!!\n$?\"\n");
			stdin.writeBytes("echo \"finish!!!\"\n");
			stdin.flush();
			
			while (true) {
				String l_line=stdout.readLine();
				
				// If stdout ends, readLine returns null and the comparison throws; the outer catch
				// then leaves the result at -1.
				if (l_line.equals("exitcode!!!")) {
					String l_statusLine=stdout.readLine();
					
					l_commandExitCode=Integer.parseInt(l_statusLine);
					
				} else if (l_line.equals("finish!!!")) {
					break;
					
				} else {
					l_out=l_out+l_line+"\n";
				}
			}
			
			// On failure, only the stderr lines already buffered are joined with spaces, and
			// output keeps the text of the previous successful command.
			if (l_commandExitCode!=0) {
				errorOutput="";
				
				try {
					while(stderr.ready()){
						errorOutput=errorOutput+stderr.readLine()+" ";
					}
					
				} catch(IOException e){e.getMessage();}
				
			} else {
				// Drops the final newline and the blank separator line, which stands alone only when
				// the output ends in a newline: "abc\n" arrives as "abc\n\n", "abc" as "abc\n", and
				// both are stored as "abc"; no output at all is stored as "".
				output=l_out.substring(0, l_out.length()-(l_out.endsWith("\n\n") ? 2 : 1));
				
				// stderr is drained here too, so its pipe never fills and a later failure shows only
				// its own lines.
				try {
					while(stderr.ready()) stderr.readLine();
				} catch(IOException e){e.getMessage();}
			}
			
			l_exitCode=l_commandExitCode;
			
		} catch(Exception e){e.getMessage();}
		
		this.exitCode=l_exitCode;
		
		return l_exitCode;
	}
	
	public final boolean openRoot() {
		boolean l_result=true;
		
		// After a success, later calls skip this block and return true.
		if (!rootReady){
			try {process=Runtime.getRuntime().exec("su");
			} catch(Exception e){e.getMessage();return false;}
			
			stdout=new BufferedReader(new InputStreamReader(process.getInputStream()));
			stderr=new BufferedReader(new InputStreamReader(process.getErrorStream()));
			stdin=new DataOutputStream(process.getOutputStream());
			
			int l_exitCode=readExitCode();
			
			// A nonzero answer or -1 counts as failure; the streams and the process are released
			// so a later openRoot can start afresh.
			if (l_exitCode!=0) {
				l_result=false;
				
				if (stdin!=null) {
					try{stdin.close();} catch (IOException e) {}
					stdin=null;
				}
				
				if (stdout!=null) {
					try{stdout.close();} catch (IOException e) {}
					stdout=null;
				}
				
				if (stderr!=null) {
					try{stderr.close();} catch (IOException e) {}
					stderr=null;
				}
				
				if (process!=null) {
					process.destroy();
					process=null;
				}
				
			} else {rootReady=true;}
		}
		
		return l_result;
	}
	
	public final String getOutput() {return output;}
	public final String getErrorOutput() {return errorOutput;}
	public final int getExitCode() {return exitCode;}
}
