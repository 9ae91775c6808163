// Runs the real parse-server for the app on loopback; settings match res/values/strings.xml.
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const server = new ParseServer({
	databaseURI: process.env.PARSE_DATABASE_URI || 'postgres://taptapcomic:taptapcomic@127.0.0.1:5432/taptapcomic',
	appId: 'taptapcomic',
	clientKey: 'taptapcomic-client-key',
	masterKey: process.env.PARSE_MASTER_KEY || 'taptapcomic-master-key',
	serverURL: `http://127.0.0.1:${port}/parse`,
	allowClientClassCreation: true,
	// the old screens read every author and store comic images as Parse files
	enforcePrivateUsers: false,
	filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'files' }),
});
server.start().then(() => {
	const app = express();
	app.use('/parse', server.app);
	app.listen(port, '127.0.0.1', () => console.log(`parse-server on ${port}`));
});
