/*
 * When the application object is constructed, it installs a process-wide handler for uncaught
 * exceptions. Each throwable is printed and reported through JComLogClient. It is then passed to
 * the default handler that was installed before, or the process exits with status 2 if there was
 * none.
 */
package br.com.calleria.diretor.globals;

import android.app.Application;

import br.com.calleria.diretor.webservices.rests.JComLogClient;

public class DiretorApplication extends Application
{
	private Thread.UncaughtExceptionHandler uncaught_exception_handler = null;

	public DiretorApplication()
	{
		// The existing default handler is captured before it is replaced, so the earlier crash
		// behaviour can still be chained to.
		uncaught_exception_handler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable throwable)
			{
				throwable.printStackTrace();

				JComLogClient.GetInstance().CallIncluirLogErro("DiretorApplication::UncaughtException", throwable);

				if (uncaught_exception_handler != null)
					uncaught_exception_handler.uncaughtException(thread, throwable);
				else
					System.exit(2);
			}
		});
	}
}
